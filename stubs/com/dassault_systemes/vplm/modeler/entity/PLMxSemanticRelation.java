/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * One path of an action connection: its elements in order.
 */
package com.dassault_systemes.vplm.modeler.entity;

public class PLMxSemanticRelation {

	private PLMxEntityDef[] path;

	public PLMxSemanticRelation(PLMxEntityDef[] path) {
		this.path = path;
	}

	public PLMxEntityDef[] getPath() {
		return path;
	}
}
