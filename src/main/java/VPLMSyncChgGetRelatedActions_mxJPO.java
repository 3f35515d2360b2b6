/*
 * Finds the objects at the far end of a change object's outgoing relationships of one named type,
 * then searches for each by its type and name with DomainObject.findObjects. It returns the found
 * objects as a MapList holding the selected NAME and id.
 */
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.StringList;

public class VPLMSyncChgGetRelatedActions_mxJPO {

	private Context context = null;

	private Hashtable result = null;

	@SuppressWarnings("unchecked")
	public Object getRelatedVPLMActions(Context context, String[] args)
			throws Exception {

		try {

			// The packed arguments must hold objectId, the change object, and parentRelName, the
			// relationship type to follow.
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectID = (String) programMap.get("objectId");
			String relationshipName = (String) programMap
					.get("parentRelName");

			MapList vplmActionList = new MapList();

			StringList objectSelects = new StringList(1);
			objectSelects.addElement("NAME");
			objectSelects.add("id");

			BusinessObject changeObject = new BusinessObject(objectID);
			changeObject.open(context);

			RelationshipList affectedRelObjects = changeObject
					.getFromRelationship(context);
			int size = affectedRelObjects.size();

			// The objects of every matching relationship are added to vplmActionList.
			for (int count = 0; count < size; count++) {
				Relationship affectedRelObject = (Relationship) affectedRelObjects
						.get(count);
				String relName = affectedRelObject.getTypeName();
				// The match is exact and case-sensitive; relationships whose type name is null are
				// skipped.
				if (null != relName && relName.equals(relationshipName)) {
					BusinessObject vplmAction = affectedRelObject.getTo();
					if (vplmAction != null) {
						vplmAction.open(context);

						// The three "*" arguments widen the search beyond the one target object,
						// so any object with the same type and name can be added. A target reached
						// through two relationships is added twice.
						vplmActionList.addAll(DomainObject
								.findObjects(context,
										vplmAction.getTypeName(),
										vplmAction.getName(), "*", "*", "*",
										null, false, objectSelects));
					}

				}
			}

			return vplmActionList;

		} catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and rethrown unchanged.
			throw e;
		}
	}
}
