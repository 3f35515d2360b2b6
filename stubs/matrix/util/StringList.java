/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A list of strings, such as the selects of a query.
 */
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

	public StringList(String first) {
		add(first);
	}

	public StringList(int capacity) {
		super(capacity);
	}

	public void addElement(String element) {
		add(element);
	}
}
