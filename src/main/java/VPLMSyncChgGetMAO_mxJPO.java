/*
 * Lists the MAO connections of a change action as parallel lists of names, types, connection ids,
 * path ids and states. execute opens a modeler session and starts a database transaction, maps the
 * change object's id to a PLM id, loads its reference entity and asks the change modeler for its
 * "PLMChgMAO" connections. Each element on each connection's relation paths appends one entry to
 * all five lists, so index i across them describes the same element. On success the lists and
 * OPERATION_STATUS "true" go into the returned Hashtable and both the session and the transaction
 * are committed; on failure the status is "false" with ERROR_MESSAGE.
 */
import com.dassault_systemes.vplm.data.PLMxDBRefInstEntity;
import com.dassault_systemes.vplm.data.PLMxJResultSet;
import com.dassault_systemes.vplm.interfaces.access.IPLMxCoreAccess;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxSemanticRelation;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.State;
import matrix.db.StateItr;
import matrix.util.MatrixException;

/**
 * Lists the MAO connections of a change action.
 */
public class VPLMSyncChgGetMAO_mxJPO {
	
	private Context context = null;
	/**
	 * Modeler session opened by initialize; execute uses it for the modeler, repository access,
	 * commit and rollback.
	 */
	private PLMCoreModelerSession session = null;
	/**
	 * Recreated by each initialize call, so every execute returns a new table.
	 */
	private Hashtable result = null;
	
	private void initialize(Context context) throws Exception {
		result = new Hashtable();
		ISessionUtil ses = (ISessionUtil) Class.forName(
		"com.matrixone.vplmintegration.util.SessionUtil").newInstance();
		session = ses.getPLMCoreModelerSession(context);

		context.setApplication("VPLM");
		session.openSession();
	}

	public Hashtable execute(Context context, String[] args)throws MatrixException {
		System.out.println(">>VPLMSyncChgGetMAO.execute");
		String languageName = args[0];
		// args[1] must be the object id of the change action.
		String chgId = args[1];

		try {
			
			initialize(context);
			session.openSession();
			// This transaction is the one committed on success and aborted on failure at the end
			// of execute.
			context.start(true);
			System.out.println("after openSession");
		} catch (Exception ex){
			ex.printStackTrace();
			MatrixException me = new MatrixException ("ERROR: Initalization failed");
			me.addMessage(ex.getMessage());
			throw me ;			
		}
		
		try 
		{
			BusinessObject root = new BusinessObject(chgId);
			root.open(context);

			IChgOperations  chgModeler =
					(IChgOperations) session
						.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");
			
			if(chgModeler == null) 
			{			
				throw new Exception("Failed to get the Chg Modeler.");
			}
			
			ArrayList list = new ArrayList();			
			list.add(chgId);
			// Converts the object id to a PLM id; when no id comes back strId stays null and the
			// later property lookup receives null.
			String[] PLMIds = chgModeler.chgM1ID2PLMID(list);
			
			String strId = null;
			if(null!=PLMIds && 0<PLMIds.length){
				strId = PLMIds[0];
			}
			
			PLMxJResultSet jRS=null;
			
			PLMxReferenceEntity refEntity = null;
			
			IPLMxCoreAccess repcore = session.getVPLMAccess();
			jRS = repcore.getProperties(strId);
			
			// Only the first row of the result set is read, and it is taken to be the change
			// action's reference entity.
			if (jRS.next()) {
				refEntity = (PLMxReferenceEntity) jRS.extractEntityFromRow();
			}			
			jRS.close();
			

			// Restricts the returned connections to the PLMChgMAO kind.
			PLMxConnectionEntity[] connecEntity = chgModeler.getActionConnections(refEntity, new String[] {"PLMChgMAO"});

			// holds the type names of the MAOs
			ArrayList affTypeNames = new ArrayList();
			ArrayList affPartNames = new ArrayList();
			ArrayList affConnIds = new ArrayList();
			ArrayList affPathIds = new ArrayList();
			
			ArrayList ecoAffPartStateNames = new ArrayList();
			
			if(null!=connecEntity){

				for(int i=0;i<connecEntity.length;i++){				
					
					connecEntity[i].getAttributes();				
					PLMxSemanticRelation[] PLMxSemanticRelationArray = connecEntity[i].getRelations();
					if(null!=PLMxSemanticRelationArray){
						for(int j=0;j<PLMxSemanticRelationArray.length;j++){
							PLMxEntityDef[] paths = PLMxSemanticRelationArray[j].getPath();				
							for(int k=0;k<paths.length;k++){
								String PLMType = paths[k].getPLMType();
								// Any PLM type containing "Instance" is read straight from the
								// repository: its PLM_ExternalID becomes the name (empty when no
								// row comes back) and a single space stands in for its state.
								if(PLMType.indexOf("Instance")!=-1){
									affTypeNames.add(PLMType);							
									PLMxJResultSet jRS1 = repcore.getProperties(paths[k].getPLMIdentifier());
									String ExternalID = "";
									if (jRS1.next()) {
									ExternalID =  (String) ((PLMxDBRefInstEntity) jRS1.extractEntityFromRow()).getAttributes().get("PLM_ExternalID");
									}
									jRS1.close();
									affPartNames.add(ExternalID);							
									
									// All five lists get exactly one entry here so their indexes
									// stay aligned.
									affConnIds.add(connecEntity[i].getPLMIdentifier());
									affPathIds.add(paths[k].getPLMIdentifier());
									ecoAffPartStateNames.add(" ");
								} else {

									String id = "";
									
									ArrayList reflist = new ArrayList();
									reflist.add(paths[k].getPLMIdentifier());
									
									// Other path elements are mapped back to a business object id
									// so name, type and lifecycle state can be read from the
									// database.
									String[] m1id = chgModeler.chgPLMID2M1ID(reflist);
									
									if(null!=m1id && 0<m1id.length){
										id = m1id[0];
									}			
									
									BusinessObject affPart = new BusinessObject(id);
									affPart.open(context, true);
									String partName = affPart.getName();
									affPartNames.add(partName);
									
									affTypeNames.add(affPart.getTypeName());
									
									affConnIds.add(connecEntity[i].getPLMIdentifier());
									affPathIds.add(paths[k].getPLMIdentifier());
									// Walks the object's lifecycle states and records the first
									// one flagged as current.
									StateItr itr = new StateItr(affPart.getStates(context));
							    	while(itr.next()){        		
							    		State st = itr.obj();
							    		if(st.isCurrent()){
								    		ecoAffPartStateNames.add(st.getName());            		            		
								    		break;
							    		}
							    	}
									// Each affected object is closed after reading so one open
									// object is not held per path element.
									affPart.close(context);
								}
							}
						}				
					}
				}
				
				// The five lists are stored only when the modeler returned a connection array;
				// with a null array the table holds just the status.
				result.put("PartNames", affPartNames);
				result.put("ConnIDs", affConnIds);
				result.put("PathIDs", affPathIds);
				result.put("TypeNames", affTypeNames);
				result.put("StateNames", ecoAffPartStateNames);
			}
			
		 	// The status is set before the commits, so a failing commit still flips it to "false"
		 	// in the catch block.
		 	result.put("OPERATION_STATUS", "true");
			session.commitSession(true);
			context.commit();
		} catch (Exception ex){
			ex.printStackTrace();
			result.put("OPERATION_STATUS", "false");
			result.put("ERROR_MESSAGE",ex.getMessage());
			// Rolls back the session and the transaction started during initialization.
			session.rollbackSession(true);
			context.abort();
		}
		
		context.printTrace("VPLMINTEG","<<VPLMSyncChgGetMAO.execute");
		return result;
	}

}
