/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * The change modeler: finds VPLM objects, converts ids, and adds, lists and removes the action
 * connections of a change action.
 */
package com.dassault_systemes.vplm.modeler.chg.interfaces;

import com.dassault_systemes.vplm.data.connections.FilterOperator;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;

public interface IChgOperations {

	PLMxReferenceEntity chgGetPLMxReferenceEntityFromName(String name, String plmType, PLMCoreModelerSession session);

	boolean addMAO(PLMxReferenceEntity action, PLMxReferenceEntity item);

	boolean addReportedAgainst(PLMxReferenceEntity action, PLMxReferenceEntity item);

	void addMAO(String partName, String changeName, PLMCoreModelerSession session) throws Exception;

	String[] chgM1ID2PLMID(ArrayList ids);

	String chgM1ID2PLMID(String id);

	String[] chgPLMID2M1ID(ArrayList plmIds);

	PLMxConnectionEntity[] getActionConnections(PLMxReferenceEntity action, String[] types);

	void removeActionConnection(String changeName, String connectionId, String pathElementId, FilterOperator filter, PLMCoreModelerSession session) throws Exception;
}
