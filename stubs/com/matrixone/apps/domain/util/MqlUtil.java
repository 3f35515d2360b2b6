/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Runs one MQL statement whose $1 is replaced by an argument.
 */
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class MqlUtil {

	public static String mqlCommand(Context context, String statement, String arg) throws MatrixException {
		MQLCommand mql = new MQLCommand();
		String mqlStatement = statement.replace("$1", arg);
		if (!mql.executeCommand(context, mqlStatement)) {
			throw new MatrixException("MQL failed: " + mqlStatement);
		}
		return mql.getResult();
	}
}
