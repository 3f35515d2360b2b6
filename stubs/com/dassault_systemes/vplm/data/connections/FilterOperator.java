/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Two criteria joined: operator 0, the only one the project uses, holds when both hold.
 */
package com.dassault_systemes.vplm.data.connections;

import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;

public class FilterOperator {

	private int operator;
	private FilterCriterion first;
	private FilterCriterion second;

	public FilterOperator(int operator, FilterCriterion first, FilterCriterion second) {
		this.operator = operator;
		this.first = first;
		this.second = second;
	}

	public boolean holds(PLMxConnectionEntity connection, PLMxEntityDef element) {
		return operator == 0 && first.holds(connection, element) && second.holds(connection, element);
	}
}
