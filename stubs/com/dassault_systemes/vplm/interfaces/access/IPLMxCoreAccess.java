/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Reads VPLM objects by PLM id.
 */
package com.dassault_systemes.vplm.interfaces.access;

import com.dassault_systemes.vplm.data.PLMxJResultSet;

public interface IPLMxCoreAccess {

	PLMxJResultSet getProperties(String plmId);
}
