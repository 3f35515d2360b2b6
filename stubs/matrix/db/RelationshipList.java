/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * The relationships at one end of a business object.
 */
package matrix.db;

import java.util.ArrayList;

public class RelationshipList extends ArrayList {
}
