/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A PLM id here is PREFIX followed by the business object id, so each object with a PLM type has
 * one, one to one with its id.
 */
package com.dassault_systemes.vplm.modeler.service;

import com.dassault_systemes.vplm.data.interfaces.PLMIDInterface;

public class PLMIDService {

	public static final String PREFIX = "PLMID.";

	/** The PLM id taken apart, or null for a string that is no PLM id. */
	public static PLMIDInterface convertToPLMID(String plmId) {
		if (plmId == null || !plmId.startsWith(PREFIX)) {
			return null;
		}
		final String pid = plmId.substring(PREFIX.length());
		return new PLMIDInterface() {
			public String getPid() {
				return pid;
			}
		};
	}
}
