/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A list of Maps, as the table programs return.
 */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;

public class MapList extends ArrayList {
}
