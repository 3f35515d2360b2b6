/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * A business object read through selects, its related objects, and the search over all objects.
 */
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DomainObject extends BusinessObject {

	public DomainObject(String id) {
		super(id);
	}

	public static DomainObject newInstance(Context context, String id) {
		return new DomainObject(id);
	}

	/** One select (name, type, current, id, ...) of the object; throws for an unknown id. */
	public String getInfo(Context context, String select) throws MatrixException {
		open(context);
		return select(select);
	}

	/**
	 * The object at the other end of the first relType relationship at this object's from end
	 * (getTo true) or to end (false): its busSelects plus id[connection]; null when there is none.
	 */
	public Map getRelatedObject(Context context, String relType, boolean getTo, StringList busSelects, StringList relSelects) throws MatrixException {
		RelationshipList rels = getTo ? getFromRelationship(context) : getToRelationship(context);
		for (int i = 0; i < rels.size(); i++) {
			Relationship rel = (Relationship) rels.get(i);
			if (rel.getTypeName().equals(relType)) {
				Map map = selects(getTo ? rel.getTo() : rel.getFrom(), busSelects);
				map.put("id[connection]", rel.getId());
				return map;
			}
		}
		return null;
	}

	/**
	 * One Map of the selects for each object whose type, name and revision match ("*" matches
	 * any value). The objects have no owner or vault here, and where and expand are not used.
	 */
	public static MapList findObjects(Context context, String type, String name, String revision, String owner, String vault, String where, boolean expand, StringList selects) {
		MapList list = new MapList();
		for (Iterator it = context.objects().iterator(); it.hasNext();) {
			BusinessObject object = (BusinessObject) it.next();
			if (matches(type, object.getTypeName()) && matches(name, object.getName()) && matches(revision, object.select("revision"))) {
				list.add(selects(object, selects));
			}
		}
		return list;
	}

	private static boolean matches(String pattern, String value) {
		return pattern.equals("*") || pattern.equals(value);
	}

	private static Map selects(BusinessObject object, StringList selects) {
		Map map = new HashMap();
		for (int i = 0; i < selects.size(); i++) {
			map.put(selects.get(i), object.select(selects.get(i)));
		}
		return map;
	}
}
