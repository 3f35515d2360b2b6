/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * An object that has a PLM type, as the change modeler takes it.
 */
package com.dassault_systemes.vplm.modeler.entity;

public class PLMxReferenceEntity extends PLMxEntityDef {

	public PLMxReferenceEntity(String plmType, String plmId) {
		super(plmType, plmId);
	}
}
