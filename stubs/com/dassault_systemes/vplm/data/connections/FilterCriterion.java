/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * One criterion on an action connection: kind 10, the connection's type is T (given as "T/T");
 * kind 40, the path element's PLM type is the value.
 */
package com.dassault_systemes.vplm.data.connections;

import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;

public class FilterCriterion {

	private int kind;
	private String value;

	public FilterCriterion(int kind, String value) {
		this.kind = kind;
		this.value = value;
	}

	public boolean holds(PLMxConnectionEntity connection, PLMxEntityDef element) {
		if (kind == 10) {
			return value.equals(connection.getType() + "/" + connection.getType());
		}
		return kind == 40 && value.equals(element.getPLMType());
	}
}
