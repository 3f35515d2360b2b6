/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Gives the VPLM modeler session of a context.
 */
package com.matrixone.vplmintegrationitf.util;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;

import matrix.db.Context;

public interface ISessionUtil {

	PLMCoreModelerSession getPLMCoreModelerSession(Context context) throws Exception;
}
