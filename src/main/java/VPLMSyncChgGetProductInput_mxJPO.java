/*
 * Collects the product-input action connections of a change request and returns one entry per
 * element on each connection's paths, spread over parallel lists of names, types, connection ids,
 * element ids and current states. execute calls initialize, which builds and opens a modeler
 * session, and then opens the session again. It maps the change's business-object id to a PLM id,
 * reads the change entity, and walks every relation path of every connection. Instance elements
 * are read from VPLM. Other elements are mapped back to a business object and opened to read their
 * name, type and current state. The outcome is reported under OPERATION_STATUS, and the session is
 * committed or rolled back.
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

public class VPLMSyncChgGetProductInput_mxJPO {

	private Context context = null;

	private PLMCoreModelerSession session = null;

	/**
	 * Table returned by execute; initialize replaces it with a new one on each call, so entries
	 * never carry over between calls.
	 */
	private Hashtable result = null;

	/**
	 * Loads the session helper by class name, gets a modeler session for the context, sets the
	 * application to VPLM and opens the session; execute needs both session and result set here
	 * before it reads anything.
	 */
	private void initialize(Context context) throws Exception {

		result = new Hashtable();
		Class clazz = Class.forName("com.matrixone.vplmintegration.util.SessionUtil");
		ISessionUtil Isession = (ISessionUtil) clazz
				.newInstance();
		session = Isession.getPLMCoreModelerSession(context);
		context.setApplication("VPLM");

		session.openSession();
	}

	public Hashtable execute(Context context, String[] args) throws MatrixException {
	

		// args needs at least three entries: a language name, the change request's business-object
		// id and the call mode; with fewer, indexing throws before any session exists.
		String languageName = args[0];
		String eChgRequestObjectID = args[1];
		String callMode = args[2];

		BusinessObject chgObject = null;

		try {
			initialize(context);
			session.openSession();
			// Only the exact string "FromJPO" skips starting a transaction here; the same test
			// later decides whether this method commits or aborts, so a "FromJPO" caller keeps
			// control of its own transaction.
			if (!callMode.equals("FromJPO")) {

				context.start(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MatrixException exception = new MatrixException(
					"ERROR: Initalization failed");
			exception.addMessage(e.getMessage());
			throw exception;
		}

		try {

			chgObject = new BusinessObject(eChgRequestObjectID);
			chgObject.open(context);

			IChgOperations modeler = (IChgOperations) session
					.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction"); 

			if (modeler == null) {
				throw new Exception("Failed to get the Chg Modeler.");
			}

			ArrayList eDbIds = new ArrayList();
			eDbIds.add(eChgRequestObjectID);

			// Only the first returned PLM id is used; if none comes back, emxChgId stays null and
			// is still passed to getProperties.
			String[] emxChgIDs = modeler.chgM1ID2PLMID(eDbIds);
			String emxChgId = null;
			if ((null != emxChgIDs) && (0 < emxChgIDs.length)) {
				emxChgId = emxChgIDs[0];
			}

			PLMxReferenceEntity emxEntity = null;
			IPLMxCoreAccess access = session.getVPLMAccess();
			PLMxJResultSet rs = access.getProperties(emxChgId);
			// Only the first row is read; with no row emxEntity stays null and is handed to
			// getActionConnections as is.
			if (rs.next()) {
				emxEntity = (PLMxReferenceEntity) rs.extractEntityFromRow();
			}
			rs.close();

			PLMxConnectionEntity[] emxActions = modeler.getActionConnections(
					emxEntity, new String[] { "PLMChgProductInput" }); 

			// For each element, the first four lists get one entry at the same index; StateNames
			// gets one for instances and for business objects that report a current state.
			ArrayList affectedItems = new ArrayList();
			ArrayList itemTypes = new ArrayList();

			ArrayList actionIds = new ArrayList();
			ArrayList actionPathIds = new ArrayList();

			ArrayList itemStates = new ArrayList();

			if (null != emxActions) {
				PLMxDBRefInstEntity instanceEntity = null;
				PLMxJResultSet jResultSet;

				for (int i = 0; i < emxActions.length; i++) {
					emxActions[i].getAttributes();	

					PLMxSemanticRelation[] paths = emxActions[i].getRelations();
					if (null != paths) {
						for (int j = 0; j < paths.length; j++) {

							// Every element of a path is recorded, not only the last, so a path of
							// two elements adds two entries that share the same connection id.
							PLMxEntityDef[] element = paths[j].getPath();
							for (int k = 0; k < element.length; k++) {
								String ltype = element[k].getPLMType();

								// instances are read from VPLM, other elements from their business object
								if (0 <= ltype.indexOf("Instance")) { 

									itemTypes.add(ltype);

									// The name comes from the PLM_ExternalID attribute of the
									// first row; if there is no row, it stays empty.
									jResultSet = access.getProperties(element[k].getPLMIdentifier());
									String emxItemName = "";
									if (jResultSet.next()) {
										instanceEntity = (PLMxDBRefInstEntity) jResultSet.extractEntityFromRow();
										emxItemName = (String) instanceEntity.getAttributes().get("PLM_ExternalID");	
									}
									jResultSet.close();

									affectedItems.add(emxItemName);
									actionIds.add(emxActions[i].getPLMIdentifier());
									actionPathIds.add(element[k].getPLMIdentifier());
									// Instances get no lifecycle state read here; the single space
									// fills their slot in StateNames.
									itemStates.add(" ");
								} else {

									String boID = "";
									ArrayList al = new ArrayList();
									al.add(element[k].getPLMIdentifier());
									// The element's PLM id is mapped back to a business-object id,
									// and only the first result is used.
									String[] dbIDs = modeler.chgPLMID2M1ID(al);

									if ((null != dbIDs) && (0 < dbIDs.length)) {
										boID = dbIDs[0];
									}

									BusinessObject affectedItemObject = new BusinessObject(boID);
									affectedItemObject.open(context, true);

									affectedItems.add(affectedItemObject.getName());
									itemTypes.add(affectedItemObject.getTypeName());

									actionIds.add(emxActions[i].getPLMIdentifier());
									actionPathIds.add(element[k].getPLMIdentifier());

									// The states are scanned in order, the first one flagged as
									// current is recorded, and the loop stops there.
									StateItr si = new StateItr(affectedItemObject
											.getStates(context));
									while (si.next()) {
										State lState = si.obj();

										if (lState.isCurrent()) {
											itemStates.add(lState.getName());
											break;
										}
									}
									affectedItemObject.close(context);

								}
							}
						}
					}

				}
				// These five lists are stored only when the modeler returned a non-null connection
				// array; otherwise the table holds just OPERATION_STATUS.
				result.put("PartNames", affectedItems);
				result.put("ConnIDs", actionIds);
				result.put("PathIDs", actionPathIds);
				result.put("TypeNames", itemTypes);
				result.put("StateNames", itemStates);

			}
			result.put("OPERATION_STATUS", "true");
			// A failure while committing still lands in the catch below, which changes
			// OPERATION_STATUS to false and rolls back.
			session.commitSession(true);

			if (!callMode.equals("FromJPO")) {
				context.commit();
			}

		} catch (Exception e) {
			// Errors are reported through OPERATION_STATUS and ERROR_MESSAGE rather than thrown.
			// The session is rolled back; the transaction is aborted only when it was started here.
			e.printStackTrace();
			result.put("OPERATION_STATUS", "false");
			result.put("ERROR_MESSAGE", e.getMessage());
			session.rollbackSession(true);
			if (!callMode.equals("FromJPO")) {
				context.abort();
			}
		}

		context.printTrace("VPLMINTEG", "<<VPLMSyncChgGetProductInput.execute");
		return result;
	}

}
