/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Reads a message from a string resource bundle on the classpath.
 */
package com.matrixone.apps.domain.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import matrix.db.Context;

public class MessageUtil {

	/** The key's text in the bundle for the locale, {0} {1} {2} filled from args. */
	public static String getMessage(Context context, String objectId, String key, String[] args, String keyArgs, Locale locale, String bundle) {
		return MessageFormat.format(ResourceBundle.getBundle(bundle, locale).getString(key), (Object[]) args);
	}
}
