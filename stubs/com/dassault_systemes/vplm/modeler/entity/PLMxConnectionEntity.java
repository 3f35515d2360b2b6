/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * An action connection (PLMChgMAO, PLMChgProductInput, ...) with its own PLM id and its paths.
 */
package com.dassault_systemes.vplm.modeler.entity;

import java.util.Hashtable;

public class PLMxConnectionEntity {

	private String type;
	private String plmId;
	private PLMxSemanticRelation[] relations;

	public PLMxConnectionEntity(String type, String plmId, PLMxSemanticRelation[] relations) {
		this.type = type;
		this.plmId = plmId;
		this.relations = relations;
	}

	public String getType() {
		return type;
	}

	public String getPLMIdentifier() {
		return plmId;
	}

	/** Its attributes: here only its type. */
	public Hashtable getAttributes() {
		Hashtable attributes = new Hashtable();
		attributes.put("type", type);
		return attributes;
	}

	public PLMxSemanticRelation[] getRelations() {
		return relations;
	}
}
