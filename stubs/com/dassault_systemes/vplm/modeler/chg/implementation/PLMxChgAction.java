/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * The change modeler that PLMCoreModelerSession.getModeler gives, on the session's database.
 */
package com.dassault_systemes.vplm.modeler.chg.implementation;

import com.dassault_systemes.vplm.data.connections.FilterOperator;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxSemanticRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class PLMxChgAction implements IChgOperations {

	private PLMCoreModelerSession session;
	private Context context;

	public PLMxChgAction(PLMCoreModelerSession session) {
		this.session = session;
		this.context = session.getContext();
	}

	/** The object of that name and PLM type, null when there is none. */
	public PLMxReferenceEntity chgGetPLMxReferenceEntityFromName(String name, String plmType, PLMCoreModelerSession session) {
		for (Iterator it = context.objects().iterator(); it.hasNext();) {
			BusinessObject object = (BusinessObject) it.next();
			if (object.getName().equals(name) && plmType.equals(object.getPLMType())) {
				return new PLMxReferenceEntity(plmType, object.getPLMId());
			}
		}
		return null;
	}

	public boolean addMAO(PLMxReferenceEntity action, PLMxReferenceEntity item) {
		return addConnection(action, item, "PLMChgMAO");
	}

	public boolean addReportedAgainst(PLMxReferenceEntity action, PLMxReferenceEntity item) {
		return addConnection(action, item, "PLMChgProductInput");
	}

	/** Adds a connection of that type with the path [item]; false when it is there already. */
	private boolean addConnection(PLMxReferenceEntity action, PLMxReferenceEntity item, String type) {
		if (action == null || item == null) {
			return false;
		}
		String actionId = session.objectOf(action.getPLMIdentifier()).getObjectId();
		PLMxConnectionEntity[] connections = getActionConnections(action, new String[] { type });
		for (int i = 0; i < connections.length; i++) {
			PLMxSemanticRelation[] paths = connections[i].getRelations();
			if (paths.length == 1 && paths[0].getPath().length == 1 && paths[0].getPath()[0].getPLMIdentifier().equals(item.getPLMIdentifier())) {
				return false;
			}
		}
		context.addConnection(actionId, type, new String[][] { { session.objectOf(item.getPLMIdentifier()).getObjectId() } });
		return true;
	}

	public void addMAO(String partName, String changeName, PLMCoreModelerSession session) throws Exception {
		PLMxReferenceEntity part = chgGetPLMxReferenceEntityFromName(partName, "PLMProductDS/PLMProductDS", session);
		PLMxReferenceEntity action = chgGetPLMxReferenceEntityFromName(changeName, "DesignActionDS/PLMDesignActionCusto", session);
		if (part == null) {
			throw new Exception("No product named " + partName);
		}
		if (action == null) {
			throw new Exception("No design action named " + changeName);
		}
		if (!addMAO(action, part)) {
			throw new Exception(partName + " is an MAO of " + changeName + " already");
		}
	}

	/** The PLM ids of the objects of those ids; unknown ids are left out. */
	public String[] chgM1ID2PLMID(ArrayList ids) {
		ArrayList plmIds = new ArrayList();
		for (int i = 0; i < ids.size(); i++) {
			BusinessObject object = context.object((String) ids.get(i));
			if (object != null && object.getPLMId() != null) {
				plmIds.add(object.getPLMId());
			}
		}
		return (String[]) plmIds.toArray(new String[0]);
	}

	public String chgM1ID2PLMID(String id) {
		String[] plmIds = chgM1ID2PLMID(new ArrayList(Arrays.asList(id)));
		return plmIds.length == 0 ? null : plmIds[0];
	}

	/** The object ids of those PLM ids; unknown ones are left out. */
	public String[] chgPLMID2M1ID(ArrayList plmIds) {
		ArrayList ids = new ArrayList();
		for (int i = 0; i < plmIds.size(); i++) {
			BusinessObject object = session.objectOf((String) plmIds.get(i));
			if (object != null) {
				ids.add(object.getObjectId());
			}
		}
		return (String[]) ids.toArray(new String[0]);
	}

	/** The action's connections of those types; null when action is null. */
	public PLMxConnectionEntity[] getActionConnections(PLMxReferenceEntity action, String[] types) {
		BusinessObject owner = action == null ? null : session.objectOf(action.getPLMIdentifier());
		if (owner == null) {
			return null;
		}
		ArrayList found = new ArrayList();
		ArrayList connections = context.connections(owner.getObjectId());
		for (int i = 0; i < connections.size(); i++) {
			PLMxConnectionEntity connection = (PLMxConnectionEntity) connections.get(i);
			if (Arrays.asList(types).contains(connection.getType())) {
				found.add(connection);
			}
		}
		return (PLMxConnectionEntity[]) found.toArray(new PLMxConnectionEntity[0]);
	}

	/**
	 * Removes the connection connectionId of an object named changeName when the filter holds for
	 * it and its path element pathElementId; throws when nothing matches.
	 */
	public void removeActionConnection(String changeName, String connectionId, String pathElementId, FilterOperator filter, PLMCoreModelerSession session) throws Exception {
		for (Iterator it = context.objects().iterator(); it.hasNext();) {
			BusinessObject owner = (BusinessObject) it.next();
			ArrayList connections = owner.getName().equals(changeName) ? context.connections(owner.getObjectId()) : new ArrayList();
			for (int i = 0; i < connections.size(); i++) {
				PLMxConnectionEntity connection = (PLMxConnectionEntity) connections.get(i);
				if (connection.getPLMIdentifier().equals(connectionId) && holds(filter, connection, pathElementId)) {
					connections.remove(i);
					return;
				}
			}
		}
		throw new Exception("No connection " + connectionId + " with path element " + pathElementId + " on " + changeName + " matches the filter");
	}

	private boolean holds(FilterOperator filter, PLMxConnectionEntity connection, String pathElementId) {
		for (int j = 0; j < connection.getRelations().length; j++) {
			PLMxEntityDef[] path = connection.getRelations()[j].getPath();
			for (int k = 0; k < path.length; k++) {
				if (path[k].getPLMIdentifier().equals(pathElementId) && filter.holds(connection, path[k])) {
					return true;
				}
			}
		}
		return false;
	}
}
