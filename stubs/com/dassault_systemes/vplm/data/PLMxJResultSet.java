/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * The rows of a VPLM query, one entity each: next() moves on, extractEntityFromRow() reads it.
 */
package com.dassault_systemes.vplm.data;

import java.util.List;

public class PLMxJResultSet {

	private List rows;
	private int index = -1;

	public PLMxJResultSet(List rows) {
		this.rows = rows;
	}

	public boolean next() {
		return ++index < rows.size();
	}

	public Object extractEntityFromRow() {
		return rows.get(index);
	}

	/** The rows are held in memory, so there is no cursor to release. */
	public void close() {
	}
}
