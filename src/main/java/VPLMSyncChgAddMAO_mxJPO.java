/*
 * Adds a part as an MAO of a change object, with both given by object id. execute opens a VPLM
 * modeler session and opens each business object only to read its name. It then passes the part
 * name and the change object name to the change modeler's addMAO. Session setup failures are
 * thrown as a MatrixException; later failures roll back the modeler session and are reported in
 * the returned Hashtable under OPERATION_STATUS "false" and ERROR_MESSAGE.
 */
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMSyncChgAddMAO_mxJPO {
	
	private Context context = null;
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
	 * Adds the given part as an MAO of the given change object.
	 */
	public Hashtable execute(Context context, String[] args)throws MatrixException {
		context.printTrace("VPLMINTEG",">>VPLMSyncChgAddMAO.execute");
		String languageName = args[0];
		String chgId = args[1];//ECO object id
		// args[1] is the change object id and args[2] the part id; with fewer than three arguments
		// the method throws before the session is opened.
		String partId = args[2];//correspoiding part
		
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
			BusinessObject BOECO = new BusinessObject(chgId);
			BOECO.open(context);
			String boECOName = BOECO.getName();
			
			System.out.println("THE ROOT OBJECT NAME IS "+boECOName);
			
			BusinessObject part = new BusinessObject(partId);
			part.open(context);
			String partOBJName = part.getName();
			System.out.println("THE PART OBJECT NAME IS "+partOBJName);
			
			// The modeler is fetched after both objects are opened, so a bad id fails before the
			// modeler is requested.
			IChgOperations  chgModeler =
					(IChgOperations) session
						.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");
			
				if(chgModeler == null) 
				{			
					throw new Exception("Failed to get the Chg Modeler.");
				}
				
				// Success is reported whenever this call returns without throwing; its return
				// value is not read.
				chgModeler.addMAO(partOBJName, boECOName, session);

			// The modeler session is committed first, then a database transaction is started in
			// update mode and committed on the context.
			session.commitSession(true);
			context.start(true);
			context.commit();
			result.put("OPERATION_STATUS", "true");
		}
		catch (Exception ex){
	    	ex.printStackTrace();
			result.put("OPERATION_STATUS", "false");
			result.put("ERROR_MESSAGE",ex.getMessage());
			// Rolling back the modeler session discards any partial addMAO work; the caller sees
			// the failure only in the returned table.
			session.rollbackSession(true);
	
		}
		context.printTrace("VPLMINTEG","<<VPLMSyncChgAddMAO.execute");
		return result;
	}

}
