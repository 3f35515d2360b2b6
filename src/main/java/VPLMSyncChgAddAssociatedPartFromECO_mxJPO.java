/*
 * Adds the product recorded on an ECO's related VPLM action as a reported-against item of the
 * design action that carries the ECO's name. execute opens a VPLM modeler session, finds the
 * action at the from end of the ECO's "Related VPLM Action" relationship, reads the action's
 * VPMChgProductInput attribute through MQL, resolves the ECO name and that product name to
 * reference entities, and links them with addReportedAgainst. A failure while setting up the
 * session is thrown as a MatrixException. Any later failure is caught: the modeler session is
 * rolled back and the returned Hashtable carries OPERATION_STATUS "false" with ERROR_MESSAGE,
 * while success yields OPERATION_STATUS "true".
 */
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;

public class VPLMSyncChgAddAssociatedPartFromECO_mxJPO {
	
	private Context context = null;
	/**
	 * Modeler session opened by initialize; execute uses it for every entity lookup and for the
	 * final commit or rollback.
	 */
	private PLMCoreModelerSession session = null;
	/**
	 * Recreated by every initialize call, so each execute returns a fresh table holding only its
	 * own status keys.
	 */
	private Hashtable result = null;
	
	private void initialize(Context context) throws Exception {
		result = new Hashtable();

		// The session helper is loaded by class name through reflection and must implement
		// ISessionUtil; a missing class or failed cast surfaces as the initialization
		// MatrixException.
		ISessionUtil ses = (ISessionUtil) Class.forName(
		"com.matrixone.vplmintegration.util.SessionUtil").newInstance();
		session = ses.getPLMCoreModelerSession(context);

		context.setApplication("VPLM");
		session.openSession();
	}

	/**
	 * Adds the VProduct stored on the ECO's related VPLM action as a
	 * reported-against item of the design action.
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
			
			// Scans the relationships ending at the ECO and stops at the first "Related VPLM
			// Action" whose from object is non-null; any later ones are ignored.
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
			if(boAction == null)
			{
				throw new Exception("No Related VPLM Action exists on the ECO. ");
			}
			PLMxReferenceEntity RefObj = null;
			PLMxReferenceEntity partRefObj = null;
			// The design action entity is looked up under the ECO's own name in the
			// DesignActionDS/PLMDesignActionCusto type.
			RefObj = chgModeler.chgGetPLMxReferenceEntityFromName(BOECO.getName(),"DesignActionDS/PLMDesignActionCusto",session);
			String strObjectAction = boAction.getObjectId();
			String command = "print bus "+strObjectAction+" select attribute[VPMChgProductInput] dump |;";
			String strProductName = null;
			MQLCommand mqlProductInput = new MQLCommand();

			// A single select with dump prints only the attribute value; trimming makes
			// whitespace-only output count as empty, which is reported as an error.
			mqlProductInput.executeCommand(context,command);
			strProductName = mqlProductInput.getResult();
			if(strProductName != null)
            {
				strProductName = strProductName.trim();
			}
			if(strProductName == null || strProductName.equals("") )
			{
				throw new Exception("No Associated Items are added to the Action. This may be because there are no VProduct present on the ECO");
			}
			
			// The attribute value is taken as a product name and resolved in the
			// PLMProductDS/PLMProductDS type; a null entity stops the operation before anything is
			// linked.
			partRefObj = chgModeler.chgGetPLMxReferenceEntityFromName(strProductName,"PLMProductDS/PLMProductDS",session);
			if(partRefObj == null)
			{
				throw new Exception("Unable to get PLMxReferenceEntity for "+strProductName);
			}
				
			// A false return from addReportedAgainst is turned into an error, so the table reports
			// failure instead of a silent no-op.
			if(!chgModeler.addReportedAgainst(RefObj, partRefObj))
			{
				throw new Exception("No Associated Items are added to the Action. This may be because there are no VProduct present on the ECO OR they are already added to the Action before.");
			}
			
			// The modeler session is committed first; a database transaction is then started in
			// update mode and committed on the context.
			session.commitSession(true);
			context.start(true);
			context.commit();
			
			result.put("OPERATION_STATUS", "true");
		} catch (Exception ex){
			
			ex.printStackTrace();
			result.put("OPERATION_STATUS", "false");
			result.put("ERROR_MESSAGE",ex.getMessage());
			// Only the modeler session is rolled back here; the caller learns of the failure from
			// the returned table, not from an exception.
			session.rollbackSession(true);
	
		}
		
		context.printTrace("VPLMINTEG","<<VPLMSyncChgAddMAOFromECO.execute");
		return result;
	}

}
