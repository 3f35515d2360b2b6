/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * One state of an object's policy.
 */
package matrix.db;

public class State {

	private String name;
	private boolean current;

	State(String name, boolean current) {
		this.name = name;
		this.current = current;
	}

	public String getName() {
		return name;
	}

	public boolean isCurrent() {
		return current;
	}
}
