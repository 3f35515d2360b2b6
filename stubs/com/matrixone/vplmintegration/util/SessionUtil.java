/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * The ISessionUtil that the programs load by name: a session on the context's database.
 */
package com.matrixone.vplmintegration.util;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import matrix.db.Context;

public class SessionUtil implements ISessionUtil {

	public PLMCoreModelerSession getPLMCoreModelerSession(Context context) {
		return new PLMCoreModelerSession(context);
	}
}
