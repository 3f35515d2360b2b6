/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Resolves symbolic schema names (such as state_Shared) to the names that the schema uses. The
 * call has no Context, so these names are host-wide data; setSchemaProperty seeds them.
 */
package com.matrixone.apps.domain.util;

import java.util.Hashtable;

public class PropertyUtil {

	private static Hashtable schemaNames = new Hashtable();

	public static void setSchemaProperty(String symbolicName, String name) {
		schemaNames.put(symbolicName, name);
	}

	/** The schema name, empty when the symbolic name is unknown. */
	public static String getSchemaProperty(String symbolicName) {
		String name = symbolicName == null ? null : (String) schemaNames.get(symbolicName);
		return name == null ? "" : name;
	}
}
