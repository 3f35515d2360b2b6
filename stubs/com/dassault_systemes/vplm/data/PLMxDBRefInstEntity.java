/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A VPLM object read from the database, with its attributes (PLM_ExternalID for an instance).
 */
package com.dassault_systemes.vplm.data;

import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.Hashtable;

public class PLMxDBRefInstEntity extends PLMxReferenceEntity {

	private Hashtable attributes;

	public PLMxDBRefInstEntity(String plmType, String plmId, Hashtable attributes) {
		super(plmType, plmId);
		this.attributes = attributes;
	}

	public Hashtable getAttributes() {
		return attributes;
	}
}
