/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A PLM id taken apart: getPid() is the business object id in it.
 */
package com.dassault_systemes.vplm.data.interfaces;

public interface PLMIDInterface {

	String getPid();
}
