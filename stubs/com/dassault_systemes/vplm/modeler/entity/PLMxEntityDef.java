/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * One element of a connection's path: an object known by its PLM type and PLM id.
 */
package com.dassault_systemes.vplm.modeler.entity;

public class PLMxEntityDef {

	private String plmType;
	private String plmId;

	public PLMxEntityDef(String plmType, String plmId) {
		this.plmType = plmType;
		this.plmId = plmId;
	}

	public String getPLMType() {
		return plmType;
	}

	public String getPLMIdentifier() {
		return plmId;
	}
}
