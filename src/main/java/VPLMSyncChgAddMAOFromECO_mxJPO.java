/*
 * Adds the VPLM product specifications of an ECO's affected items as MAOs of the design action
 * named after the ECO. execute opens a VPLM modeler session, finds the action at the from end of
 * the ECO's "Related VPLM Action" relationship, and walks the action's "Affected Item"
 * relationships. For each affected item it takes the first "Part Specification" target whose type
 * is VPLMtyp/PLMProductDS and attaches it with addMAO. Session setup failures are thrown as a
 * MatrixException; later failures, including finding no affected item or attaching nothing, roll
 * back the modeler session and are reported through OPERATION_STATUS "false" and ERROR_MESSAGE in
 * the returned Hashtable.
 */
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;

public class VPLMSyncChgAddMAOFromECO_mxJPO {
	
	private Context context = null;
	/**
	 * Modeler session opened by initialize and shared by every lookup, addMAO call, commit and
	 * rollback in execute.
	 */
	private PLMCoreModelerSession session = null;
	private Hashtable result = null;
	
	private void initialize(Context context) throws Exception {
		result = new Hashtable();

		ISessionUtil ses = (ISessionUtil) Class.forName(
		"com.matrixone.vplmintegration.util.SessionUtil").newInstance();
		session = ses.getPLMCoreModelerSession(context);

		context.setApplication("VPLM");
		session.openSession();
	}

	/**
	 * Adds the VPLM specification products of the affected items of the
	 * ECO's related VPLM action as MAOs of the design action.
	 */
	public Hashtable execute(Context context, String[] args)throws MatrixException {
		
		context.printTrace("VPLMINTEG",">>VPLMSyncChgAddMAOFromECO.execute");
		String languageName = args[0];
		// args[1] must be the object id of the ECO.
		String objectM1Id = args[1];//ECO object id
		
		try {
		
			initialize(context);
			session.openSession();
			
		} catch (Exception ex){
			
			ex.printStackTrace();
			MatrixException me = new MatrixException ("ERROR: Initalization failed");
			me.addMessage(ex.getMessage());
			throw me ;
			
		}
		
		try 
		{
			IChgOperations  chgModeler =
				(IChgOperations) session
					.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");
			
			if(chgModeler == null) 
			{			
				throw new Exception("Failed to get the Chg Modeler.");
			}
			
			//get the ECO object
			BusinessObject BOECO = new BusinessObject(objectM1Id);
			BOECO.open(context);
			
			/* get connected Action object */
			BusinessObject boAction = null;
			RelationshipList rlRelCon = null;
			Relationship relCon = null;
		
			rlRelCon = BOECO.getToRelationship(context);
			int size = rlRelCon.size();
			
			// Only the first "Related VPLM Action" with a non-null from object is used.
			for(int i=0; i < size ; i++)
			{
				relCon = (Relationship) rlRelCon.get(i);
				String rel_name = relCon.getTypeName();
				if(rel_name != null){
					if(rel_name.equals("Related VPLM Action")){
						boAction = relCon.getFrom();
						if(boAction != null){
							boAction.open(context);
							break;
						}
						else
							continue;
					}
				}
			}
			RelationshipList rlActionAffItemRels = null;
			Relationship actionAffRel = null;
			int numActionRel = 0;
			
			// With no related action the relationship list stays null and the count stays 0, so
			// the loop below is skipped and the method fails with "No Affected Items exist".
			if(boAction != null)
				rlActionAffItemRels =  boAction.getFromRelationship(context);
			
			if(rlActionAffItemRels!=null)
				numActionRel = rlActionAffItemRels.size();
		
			BusinessObject affItem = null;
			BusinessObject partObj = null;
			boolean connected = false;
			boolean affSelected = false;
			boolean SpecFound = false;
			PLMxReferenceEntity refObj = null;
			
			// The design action entity is resolved once, under the ECO's name, and reused for
			// every addMAO call.
			refObj = chgModeler.chgGetPLMxReferenceEntityFromName(BOECO.getName(),"DesignActionDS/PLMDesignActionCusto",session);
			 			
			for(int i=0; i<numActionRel; i++)
			{
				actionAffRel = (Relationship)rlActionAffItemRels.get(i);
			
				// affSelected records that at least one "Affected Item" relationship was seen,
				// even if that item has no product specification.
				if("Affected Item".equals(actionAffRel.getTypeName()))
				{	affSelected = true;
					affItem = actionAffRel.getTo();
					affItem.open(context);
					RelationshipList partrels = null;
					partrels =  affItem.getFromRelationship(context);
					int numpartrels = partrels.size();
					Relationship affPartsRel = null;
					
					for (int j=0; j< numpartrels; j++){
						// SpecFound is reset for each relationship, so only the current
						// relationship decides whether its target is attached.
						SpecFound = false;
						affPartsRel =  (Relationship)partrels.get(j);
						String rel_name = affPartsRel.getTypeName();
			
						//check for connection between Part and Spec
						if(rel_name != null){
							if(rel_name.equals("Part Specification")){
								partObj = affPartsRel.getTo();
								// Only a "Part Specification" target of type VPLMtyp/PLMProductDS
								// qualifies; any other relationship or target type moves on to the
								// next relationship.
								if("VPLMtyp/PLMProductDS".equals(partObj.getTypeName())){
									SpecFound = true;
								}
									else
									continue;
							}
							else{
								continue;
							}
						}
		
						if(!SpecFound)
							continue;
						if(SpecFound){
							partObj.open(context);
							PLMxReferenceEntity partRefObj = null;
							partRefObj = chgModeler.chgGetPLMxReferenceEntityFromName(partObj.getName(),"PLMProductDS/PLMProductDS",session);
						    // connected becomes true once any addMAO call succeeds. Example: two
						    // affected items where the first attaches and the second has no
						    // product specification give connected true, so the work is committed.
						    if(chgModeler.addMAO(refObj, partRefObj))
						    	connected = true;
						    // The break fires after the first qualifying specification whether or
						    // not addMAO succeeded, so at most one product is tried per affected
						    // item.
						    break;
						}	
					}//Loop for part Rel ends
				}
			}//loop for action rel ends
			if(!affSelected){
				throw new Exception("No Affected Items exist on the ECO. ");
			}
			
			if(!connected){
		     throw new Exception("No Affected Items are added to the Action. This may be because there are no VPLM specification object present on the ECO affected item OR they are already added to the Action before.");
			}
			
			// The modeler session is committed before a database transaction is started in update
			// mode and committed on the context.
			session.commitSession(true);
			context.start(true);
			context.commit();
			
			result.put("OPERATION_STATUS", "true");
		} catch (Exception ex){
			
			ex.printStackTrace();
			result.put("OPERATION_STATUS", "false");
			result.put("ERROR_MESSAGE",ex.getMessage());
			session.rollbackSession(true);
	
		}
		
		context.printTrace("VPLMINTEG","<<VPLMSyncChgAddMAOFromECO.execute");
		return result;
	}

}
