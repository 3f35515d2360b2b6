/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Walks the states that BusinessObject.getStates gives: next() moves on, obj() is the state there.
 */
package matrix.db;

import java.util.List;

public class StateItr {

	private List states;
	private int index = -1;

	public StateItr(List states) {
		this.states = states;
	}

	public boolean next() {
		return ++index < states.size();
	}

	public State obj() {
		return (State) states.get(index);
	}
}
