/*
 * Serves lists and checks for a change action. Each of four entry points unpacks objectId and
 * hands it to getECARelatedObjects with one connection kind: product input, attachment, task input
 * or peer. getECARelatedObjects opens a modeler session, maps the change's id to a PLM id, reads
 * the change entity and fetches its action connections of that kind. For each relation path, it
 * turns the last element into a physical id and returns it as "id". The session is rolled back in
 * all cases. isPropagationAllowed separately compares the change's current state with the state
 * configured as shared.
 */
import com.dassault_systemes.vplm.data.PLMxJResultSet;
import com.dassault_systemes.vplm.data.interfaces.PLMIDInterface;
import com.dassault_systemes.vplm.interfaces.access.IPLMxCoreAccess;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxSemanticRelation;
import com.dassault_systemes.vplm.modeler.service.PLMIDService;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkProperties;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PropertyUtil;
import com.matrixone.apps.framework.ui.ProgramCallable;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

public class emxECABase_mxJPO {

	/**
	 * Constructor.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param args array holding the packed arguments.
	 * @throws Exception if the operation fails.
	 */
	public emxECABase_mxJPO(Context context, String[] args)
			throws Exception {
	}

	/**
	 * Lists the objects on PLMChgProductInput connections; a null or empty objectId returns an
	 * empty list without opening a session.
	 */
	@SuppressWarnings("unchecked")
	@ProgramCallable
	public MapList getECAReportedAgainst(Context context,String[] args)throws Exception {
		MapList mlResult = new MapList();
		try{
			HashMap map=(HashMap)JPO.unpackArgs(args);
			String objectID=(String)map.get("objectId");
			if(objectID != null && !objectID.isEmpty()) {
				mlResult = getECARelatedObjects(context,objectID,"PLMChgProductInput");
			}
		}catch (Exception e)
		{
			// The error is printed to standard output and rethrown unchanged, as in the sibling
			// entry points.
			System.out.println(e);
			throw e;
		}
		return mlResult;
	}

	public MapList getECAAttachments (Context context,String[] args)throws Exception {
		MapList mlResult = new MapList();
		try{
			HashMap map=(HashMap)JPO.unpackArgs(args);
			String objectID=(String)map.get("objectId");
			if(objectID != null && !objectID.isEmpty()) {
				mlResult = getECARelatedObjects(context,objectID,"PLMChgAttachment");
			}
		}catch (Exception e)
		{
			System.out.println(e);
			throw e;
		}
		return mlResult;
	}

	/**
	 * Affected items are read from PLMChgTaskInput connections, not from product-input ones.
	 */
	public MapList getECAAffectedItems(Context context,String[] args)throws Exception {
		MapList mlResult = new MapList();
		try{
			HashMap map=(HashMap)JPO.unpackArgs(args);
			String objectID=(String)map.get("objectId");
			if(objectID != null && !objectID.isEmpty()) {
				mlResult = getECARelatedObjects(context,objectID,"PLMChgTaskInput");
			}
		}catch (Exception e)
		{
			System.out.println(e);
			throw e;
		}
		return mlResult;
	}

	/**
	 * Lists the objects on PLMChgPeer connections, that is, related changes.
	 */
	@ProgramCallable
	public MapList getECARelatedChanges(Context context,String[] args)throws Exception {
		MapList mlResult = new MapList();
		try{
			HashMap map=(HashMap)JPO.unpackArgs(args);
			String objectID=(String)map.get("objectId");
			if(objectID != null && !objectID.isEmpty()) {
				mlResult = getECARelatedObjects(context,objectID,"PLMChgPeer");
			}
		}catch (Exception e)
		{
			System.out.println(e);
			throw e;
		}
		return mlResult;
	}

	public MapList getECARelatedObjects(Context context,
			String changeObjId,String relPLMName)throws Exception {

		MapList mlResult = new MapList(); 
		PLMCoreModelerSession session = null;
		try{
			// Both arguments must be non-empty; otherwise the result is an empty list, no session
			// is created, and the finally block has nothing to roll back.
			if(changeObjId != null && !changeObjId.isEmpty() 
					&& relPLMName != null && !relPLMName.isEmpty()) {

				Class clazz = Class.forName("com.matrixone.vplmintegration.util.SessionUtil");
				ISessionUtil Isession = (ISessionUtil) clazz.newInstance();
				session = Isession.getPLMCoreModelerSession(context);
				session.openSession();

				IChgOperations modeler = (IChgOperations) session.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");

				if (modeler != null) {

					// Uses the single-id form of the conversion; the result goes straight to
					// getProperties, even if it is null.
					String emxChgID = modeler.chgM1ID2PLMID(changeObjId);
					PLMxReferenceEntity change = null;
					IPLMxCoreAccess access = session.getVPLMAccess();

					PLMxJResultSet entityMatch = access.getProperties(emxChgID);
					// Only the first row is used; with no row, change stays null and is still
					// passed to getActionConnections.
					if (entityMatch.next()) {
						change = (PLMxReferenceEntity) entityMatch.extractEntityFromRow();
					}
					entityMatch.close();
					PLMxConnectionEntity caConn[] = modeler.getActionConnections(change,new String[]{relPLMName});

					if (caConn!=null){
						for (int i=0;i<caConn.length;i++){
							PLMxConnectionEntity myCAConn = caConn[i];
							if (myCAConn !=null){
								PLMxSemanticRelation [] path = null ;
								path =  myCAConn.getRelations();
								if (  path != null && path.length >0){
									for (int j=0; j < path.length; j++){
										PLMxSemanticRelation  child = path[j];
										if (child !=null){
											PLMxEntityDef [] paths = child.getPath();
											// Only the last element of each path is kept. A path
											// with no elements gives index -1 and throws, which
											// ends the whole call.
											PLMxEntityDef  entity = paths[paths.length -1];
											if (entity !=null){
												// The entity's identifier is converted to a PLMID,
												// and its pid becomes the returned object id;
												// identifiers that do not convert are skipped.
												PLMIDInterface plmId = PLMIDService.convertToPLMID(entity.getPLMIdentifier());
												if ( plmId != null ){
													String pid = plmId.getPid();
													
													// Each map holds only "id"; an object reached by two
													// paths appears twice.
													Map map = new HashMap();
													map.put("id",pid);
													mlResult.add(map);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}		
		}catch (Exception e)
		{
			// The exception is rethrown; the finally block still rolls back the session first.
			throw e;
		}finally{
			// Nothing is changed here, so the session is closed without a commit.
			if (session != null) {
				session.rollbackSession(true);
			}
		}
		return mlResult;
	}

	/* Checks whether changes may be propagated to eService:
	 * returns a message if the change object is in the state mapped as "Shared",
	 * or if its id or current state cannot be read; otherwise an empty string.
	 */
	public String isPropagationAllowed(Context context,String[] args)throws Exception {
		String msg = "";
		try{
			HashMap map=(HashMap)JPO.unpackArgs(args);
			String strParentChangeObjId=(String)map.get("changeobjectId");
			// The property holds a symbolic state name, which is resolved to the real state name
			// through PropertyUtil.getSchemaProperty before the comparison.
			String stateName = FrameworkProperties.getProperty(context,"eServiceSuiteEnterpriseChange.StateMapping.type_VPLMtyp@PLMActionBase.state_SHARED");
			if(strParentChangeObjId != null && !strParentChangeObjId.isEmpty()){
				DomainObject changeDObj = DomainObject.newInstance(context, strParentChangeObjId);
				String strState = changeDObj.getInfo(context, "current");
				if(strState != null && !strState.isEmpty()){
					// The comparison ignores case, so a current state that differs only in letter
					// case still blocks propagation.
					if(strState.equalsIgnoreCase(PropertyUtil.getSchemaProperty(stateName))){
						// "\\n" puts a backslash and the letter n into the message, not a line
						// break.
						msg = "The Change Object is in "+strState+" State.\\n Hence the Propagation is not allowed";
					}
				}else{
					msg = "Cannot retreive the Change Object Current State";
				}
			}else{
				msg = "Cannot retreive the Change Object Id";
			}

		}catch (Exception e)
		{
			throw e;
		}
		return msg;
	}

}
