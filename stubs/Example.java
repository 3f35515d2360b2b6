/*
 * The example that starts the project. It plays the PLM server's part and no more: a new
 * Context on the stand-in's in-memory database, the project's schema loaded as an install would,
 * a small set of host data seeded, then every job called the way the server calls it and each
 * result printed.
 */
import com.matrixone.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;

public class Example {

	static final String[] ACTION_STATES = { "IN_WORK", "FROZEN", "SHARED" };

	/** Runs each statement of the project's schema file, as an install would. */
	public static void loadSchema(Context context) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(Example.class.getResourceAsStream("/VPLMSyncChgSchema.mql"), "UTF-8"));
		StringBuffer statement = new StringBuffer();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().startsWith("#")) {
				statement.append(line).append('\n');
			}
			if (line.trim().endsWith(";")) {
				if (!new MQLCommand().executeCommand(context, statement.toString())) {
					throw new Exception("Schema statement failed: " + statement);
				}
				statement.setLength(0);
			}
		}
		in.close();
	}

	public static void main(String[] args) throws Exception {
		Context context = new Context();
		loadSchema(context);
		PropertyUtil.setSchemaProperty("state_Shared", "SHARED");

		// an ECO and its design action, which carries the ECO's name and its VProduct
		String eco = context.addObject("ECO", "ECO-0001", "A", null, new String[] { "Create", "Review", "Release" }, "Review");
		String action = context.addObject("VPLMtyp/PLMActionBase", "ECO-0001", "A", "DesignActionDS/PLMDesignActionCusto", ACTION_STATES, "IN_WORK");
		String otherAction = context.addObject("VPLMtyp/PLMActionBase", "ECO-0002", "A", "DesignActionDS/PLMDesignActionCusto", ACTION_STATES, "IN_WORK");
		new BusinessObject(action).setAttributeValue(context, "VPMChgProductInput", "Bike");
		context.connect("Related VPLM Action", action, eco);
		context.connect("Related VPM Action", eco, action);
		context.connect("Related VPM Action", eco, otherAction);

		// the VProducts, two affected parts specified by two of them, and an instance
		String bike = product(context, "Bike");
		String saddle = product(context, "Saddle");
		String[] parts = { "P-100", "P-200" };
		for (int i = 0; i < parts.length; i++) {
			String part = context.addObject("Part", parts[i], "A", null, new String[] { "Preliminary", "Release" }, "Preliminary");
			context.connect("Affected Item", action, part);
			context.connect("Part Specification", part, product(context, i == 0 ? "Wheel" : "Frame"));
		}
		String wheelInstance = context.addObject("VPLMtyp/PLMInstance", "Wheel.1", "A", "PLMProductDS/PLMInstanceDS", null, null);
		new BusinessObject(wheelInstance).setAttributeValue(context, "PLM_ExternalID", "Wheel.1");

		// a VPM task on the ECO, and the connections that nothing in the project makes
		String task = context.addObject("VPLMtyp/PLMChgTask", "TSK-0001", "A", "PLMChgTaskDS/PLMChgTask", ACTION_STATES, "FROZEN");
		context.connect("Related VPM Task", eco, task);
		String document = context.addObject("VPLMtyp/PLMDocument", "DOC-0001", "A", "PLMDocDS/PLMDocument", null, null);
		context.addConnection(action, "PLMChgMAO", new String[][] { { bike, wheelInstance } });
		context.addConnection(action, "PLMChgAttachment", new String[][] { { document } });
		context.addConnection(action, "PLMChgTaskInput", new String[][] { { bike, wheelInstance } });
		context.addConnection(action, "PLMChgPeer", new String[][] { { otherAction } });

		System.out.println("1 command access: " + new VPLMIntegChgCheckCommandAccess_mxJPO(context, new String[0]).isVPMActionEnabled(context, new String[0]));

		System.out.println("2 delete check, ECO with task: " + new VPLMIntegChgVPMTaskDeleteCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		System.out.println("2 delete check, change without task: " + new VPLMIntegChgVPMTaskDeleteCheckTrigger_mxJPO().mxMain(context, new String[] { otherAction }));

		System.out.println("3 task release check, FROZEN: " + new VPLMIntegChgVPMTaskReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		new BusinessObject(task).promote(context);
		System.out.println("3 task release check, SHARED: " + new VPLMIntegChgVPMTaskReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));

		System.out.println("5 add associated part: " + new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco }));
		System.out.println("6 add MAOs from ECO: " + new VPLMSyncChgAddMAOFromECO_mxJPO().execute(context, new String[] { "en", eco }));
		System.out.println("6 again: " + new VPLMSyncChgAddMAOFromECO_mxJPO().execute(context, new String[] { "en", eco }));
		System.out.println("7 add MAO: " + new VPLMSyncChgAddMAO_mxJPO().execute(context, new String[] { "en", eco, saddle }));

		Hashtable maos = new VPLMSyncChgGetMAO_mxJPO().execute(context, new String[] { "en", action });
		System.out.println("8 MAOs: " + maos);
		Hashtable inputs = new VPLMSyncChgGetProductInput_mxJPO().execute(context, new String[] { "en", action, "" });
		System.out.println("9 product inputs: " + inputs);

		HashMap related = new HashMap();
		related.put("objectId", eco);
		related.put("parentRelName", "Related VPM Action");
		System.out.println("10 related VPLM actions: " + new VPLMSyncChgGetRelatedActions_mxJPO().getRelatedVPLMActions(context, JPO.packArgs(related)));

		emxECABase_mxJPO eca = new emxECABase_mxJPO(context, new String[0]);
		String[] change = packed("objectId", action);
		System.out.println("13 reported against: " + eca.getECAReportedAgainst(context, change));
		System.out.println("13 attachments: " + eca.getECAAttachments(context, change));
		System.out.println("13 affected items: " + eca.getECAAffectedItems(context, change));
		System.out.println("13 related changes: " + eca.getECARelatedChanges(context, change));

		System.out.println("11 remove MAO: " + new VPLMSyncChgRemoveMAO_mxJPO().execute(context, removeArgs(eco, maos, 0)));
		System.out.println("11 MAOs left: " + new VPLMSyncChgGetMAO_mxJPO().execute(context, new String[] { "en", action }).get("PartNames"));
		System.out.println("12 remove product input: " + new VPLMSyncChgRemoveProductInput_mxJPO().execute(context, removeArgs(eco, inputs, 0)));
		System.out.println("12 product inputs left: " + new VPLMSyncChgGetProductInput_mxJPO().execute(context, new String[] { "en", action, "" }).get("PartNames"));

		String[] propagation = packed("changeobjectId", action);
		System.out.println("14 propagation, IN_WORK: \"" + eca.isPropagationAllowed(context, propagation) + "\"");
		System.out.println("4 action release check, IN_WORK: " + new VPLMSyncChgECOActionReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		new BusinessObject(action).promote(context);
		new BusinessObject(action).promote(context);
		System.out.println("4 action release check, SHARED: " + new VPLMSyncChgECOActionReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		System.out.println("14 propagation, SHARED: \"" + eca.isPropagationAllowed(context, propagation) + "\"");
	}

	static String product(Context context, String name) {
		return context.addObject("VPLMtyp/PLMProductDS", name, "A", "PLMProductDS/PLMProductDS", ACTION_STATES, "IN_WORK");
	}

	/** The packed arguments of a table program or function that takes one key. */
	static String[] packed(String key, String value) throws Exception {
		HashMap map = new HashMap();
		map.put(key, value);
		return JPO.packArgs(map);
	}

	/** The arguments of a remove job for entry i of a list job's result. */
	static String[] removeArgs(String change, Hashtable listed, int i) {
		return new String[] { "", change, (String) ((ArrayList) listed.get("ConnIDs")).get(i), (String) ((ArrayList) listed.get("PathIDs")).get(i) };
	}
}
