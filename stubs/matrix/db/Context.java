/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A Context holds the one in-memory database that every other stand-in class reads: business
 * objects, relationships, admin commands and the action connections of the VPLM side. The
 * add and connect members seed it, as the server's data would be there already.
 */
package matrix.db;

import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.modeler.entity.PLMxSemanticRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;

public class Context {

	private Hashtable objects = new Hashtable();
	ArrayList relationships = new ArrayList();
	Hashtable commands = new Hashtable();
	// owner object id -> its action connections
	private Hashtable connections = new Hashtable();
	private int lastId = 10000;
	private boolean transaction = false;
	private int sessions = 0;

	public Locale getLocale() {
		return Locale.getDefault();
	}

	/** Nothing here depends on the application a program names. */
	public void setApplication(String application) {
	}

	public void printTrace(String category, String text) {
		System.out.println(category + ": " + text);
	}

	public void start(boolean update) {
		transaction = true;
	}

	public void commit() {
		transaction = false;
	}

	public void abort() {
		transaction = false;
	}

	public boolean isTransactionActive() {
		return transaction;
	}

	/** A VPLM session adds 1 when it opens and -1 when it closes. */
	public void countSession(int change) {
		sessions += change;
	}

	public int openSessions() {
		return sessions;
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	/**
	 * Seeds a business object. plmType is null for an object that the VPLM side does not see;
	 * states lists its policy's states in order, current the one it is in.
	 */
	public String addObject(String type, String name, String revision, String plmType, String[] states, String current) {
		BusinessObject object = new BusinessObject(newId(), type, name, revision, plmType, states, current);
		objects.put(object.getObjectId(), object);
		return object.getObjectId();
	}

	/** Seeds a relationship of type relType from one object to another and gives its id. */
	public String connect(String relType, String fromId, String toId) {
		Relationship rel = new Relationship(newId(), relType, object(fromId), object(toId));
		relationships.add(rel);
		return rel.id;
	}

	/** The stored object of that id, or null. */
	public BusinessObject object(String id) {
		return id == null ? null : (BusinessObject) objects.get(id);
	}

	public Collection objects() {
		return objects.values();
	}

	/**
	 * Adds an action connection of the given type to the object ownerId; each path is an ordered
	 * list of object ids. Gives the connection's PLM id.
	 */
	public String addConnection(String ownerId, String type, String[][] paths) {
		PLMxSemanticRelation[] relations = new PLMxSemanticRelation[paths.length];
		for (int i = 0; i < paths.length; i++) {
			PLMxEntityDef[] path = new PLMxEntityDef[paths[i].length];
			for (int j = 0; j < path.length; j++) {
				BusinessObject element = object(paths[i][j]);
				path[j] = new PLMxEntityDef(element.getPLMType(), element.getPLMId());
			}
			relations[i] = new PLMxSemanticRelation(path);
		}
		PLMxConnectionEntity connection = new PLMxConnectionEntity(type, "PLMCNX." + newId(), relations);
		connections(ownerId).add(connection);
		return connection.getPLMIdentifier();
	}

	/** The action connections that the object ownerId owns; changes to the list are stored. */
	public ArrayList connections(String ownerId) {
		ArrayList list = (ArrayList) connections.get(ownerId);
		if (list == null) {
			list = new ArrayList();
			connections.put(ownerId, list);
		}
		return list;
	}
}
