/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A business object: new BusinessObject(id) is a handle that open() fills from the Context's
 * database, where a full BusinessObject is stored for each seeded object.
 */
package matrix.db;

import com.dassault_systemes.vplm.modeler.service.PLMIDService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import matrix.util.MatrixException;

public class BusinessObject {

	protected String id;
	protected String type = null;
	protected String name = null;
	protected String revision = null;
	protected String plmType = null;
	protected Hashtable attributes = new Hashtable();
	protected String[] states = new String[0];
	protected String current = "";

	public BusinessObject(String id) {
		this.id = id;
	}

	BusinessObject(String id, String type, String name, String revision, String plmType, String[] states, String current) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.plmType = plmType;
		if (states != null) {
			this.states = states;
			this.current = current;
		}
	}

	/** A handle on the stored object, filled as open() fills it. */
	static BusinessObject handle(BusinessObject stored) {
		BusinessObject object = new BusinessObject(stored.id);
		object.load(stored);
		return object;
	}

	private void load(BusinessObject stored) {
		type = stored.type;
		name = stored.name;
		revision = stored.revision;
		plmType = stored.plmType;
		attributes = stored.attributes;
		states = stored.states;
		current = stored.current;
	}

	public void open(Context context) throws MatrixException {
		BusinessObject stored = context.object(id);
		if (stored == null) {
			throw new MatrixException("Business object '" + id + "' does not exist");
		}
		load(stored);
	}

	public void open(Context context, boolean forUpdate) throws MatrixException {
		open(context);
	}

	/** open() holds nothing on the context, so there is nothing to release. */
	public void close(Context context) {
	}

	public String getObjectId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return type;
	}

	/** The PLM type of an object that the VPLM side sees, else null. */
	public String getPLMType() {
		return plmType;
	}

	/** The PLM id of an object that has a PLM type, else null. */
	public String getPLMId() {
		return plmType == null ? null : PLMIDService.PREFIX + id;
	}

	public Hashtable getAttributes() {
		return attributes;
	}

	/** Seeds an attribute value on the stored object. */
	public void setAttributeValue(Context context, String attribute, String value) throws MatrixException {
		open(context);
		attributes.put(attribute, value);
	}

	/** Moves the stored object on to the next state of its policy. */
	public void promote(Context context) throws MatrixException {
		open(context);
		int next = Arrays.asList(states).indexOf(current) + 1;
		if (next >= states.length) {
			throw new MatrixException("'" + name + "' has no state after " + current);
		}
		context.object(id).current = current = states[next];
	}

	/**
	 * The value of one select of the opened object: name, type, revision, current, id (in any
	 * case) or attribute[NAME]; null for any other select.
	 */
	public String select(String select) {
		String key = select.toLowerCase();
		if (key.equals("name")) return name;
		if (key.equals("type")) return type;
		if (key.equals("revision")) return revision;
		if (key.equals("current")) return current;
		if (key.equals("id")) return id;
		if (key.startsWith("attribute[") && key.endsWith("]")) {
			String value = (String) attributes.get(select.substring(10, select.length() - 1));
			return value == null ? "" : value;
		}
		return null;
	}

	public RelationshipList getFromRelationship(Context context) {
		return relationships(context, true);
	}

	public RelationshipList getToRelationship(Context context) {
		return relationships(context, false);
	}

	private RelationshipList relationships(Context context, boolean from) {
		RelationshipList list = new RelationshipList();
		for (int i = 0; i < context.relationships.size(); i++) {
			Relationship rel = (Relationship) context.relationships.get(i);
			if (id.equals((from ? rel.from : rel.to).id)) {
				list.add(rel);
			}
		}
		return list;
	}

	/** The states of the object's policy, in order, with the current one flagged. */
	public ArrayList getStates(Context context) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < states.length; i++) {
			list.add(new State(states[i], states[i].equals(current)));
		}
		return list;
	}
}
