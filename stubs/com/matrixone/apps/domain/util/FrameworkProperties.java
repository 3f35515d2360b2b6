/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Reads the project's settings from emxEnterpriseChange.properties on the classpath.
 */
package com.matrixone.apps.domain.util;

import java.io.InputStream;
import java.util.Properties;

import matrix.db.Context;

public class FrameworkProperties {

	/** The key's value, or null when the file or the key is missing. */
	public static String getProperty(Context context, String key) throws Exception {
		Properties properties = new Properties();
		InputStream in = FrameworkProperties.class.getResourceAsStream("/emxEnterpriseChange.properties");
		if (in == null) {
			return null;
		}
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties.getProperty(key);
	}
}
