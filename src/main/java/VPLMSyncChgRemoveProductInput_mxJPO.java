/*
 * Removes one product-input action connection from a change. It reads the change's name from its
 * business-object id, then asks the change modeler to remove the connection given by action id and
 * path id, filtered on the PLMChgProductInput connection type and the product type. On success the
 * modeler session is committed, a database transaction is started and committed, and
 * OPERATION_STATUS is set to true. On failure the session is rolled back and ERROR_MESSAGE holds
 * the cause.
 */
import com.dassault_systemes.vplm.data.connections.FilterCriterion;
import com.dassault_systemes.vplm.data.connections.FilterOperator;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.matrixone.vplmintegrationitf.util.ISessionUtil;

import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMSyncChgRemoveProductInput_mxJPO {

	private Context context = null;

	private PLMCoreModelerSession session = null;

	private Hashtable result = null;

	/**
	 * Loads the session helper by class name, gets a modeler session, sets the application to VPLM
	 * and opens the session; execute needs session set before use.
	 */
	private void initialize(Context context) throws Exception {

		Class clazz = Class
				.forName("com.matrixone.vplmintegration.util.SessionUtil");
		ISessionUtil Isession = (ISessionUtil) clazz
				.newInstance();
		session = Isession.getPLMCoreModelerSession(context);

		context.setApplication("VPLM");

		session.openSession();
	}

	public Hashtable execute(Context context, String[] args)
			throws MatrixException {

		context.printTrace("VPLMINTEG", ">>VPLMSyncChgRemoveMAO.execute");

		// args order: call mode, change object id, action id and action path id; fewer than four
		// entries throws before setup.
		String callMode = args[0];
		String m1ChangeID = args[1];
		String m1ActionID = args[2];
		String m1ActionPathID = args[3];

		// This local table is the one returned; the field of the same name is never set.
		Hashtable result = new Hashtable();

		try {
			initialize(context);
			session.openSession();
		} catch (Exception e) {
			e.printStackTrace();
			MatrixException exception = new MatrixException(
					"ERROR: Initalization failed");
			exception.addMessage(e.getMessage());
			throw exception;
		}

		try {
			BusinessObject changeObject = new BusinessObject(m1ChangeID);
			changeObject.open(context);

			String changeName = changeObject.getName();	

			IChgOperations modeler = (IChgOperations) session
					.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction"); 

			if (modeler == null) {
				throw new Exception(
						"Failed to get the Chg Modeler.");
			}

			// The change is passed to the modeler by name. The filter pairs a criterion naming the
			// product-input connection type with one naming the product type.
			modeler.removeActionConnection(
					changeName,
					m1ActionID,
					m1ActionPathID,
					new FilterOperator(
							0,
							new FilterCriterion(
									10,
									"PLMChgProductInput/PLMChgProductInput"), 
							new FilterCriterion(
									40,
									"PLMProductDS/PLMProductDS")), 
					session);

			// The session is committed before the database transaction is started and committed; a
			// later failure only rolls back the session and aborts nothing.
			session.commitSession(true);
			context.start(true);
			context.commit();
			result.put("OPERATION_STATUS", "true");

		} catch (Exception e) {
			e.printStackTrace();
			result.put("OPERATION_STATUS", "false");
			result.put("ERROR_MESSAGE", e.getMessage());
			session.rollbackSession(true);
		}
		context.printTrace("VPLMINTEG", "<<VPLMSyncChgRemoveMAO.execute");
		return result;
	}
}
