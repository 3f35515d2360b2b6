/*
 * Each test starts from the same small change graph, built in a new Context: an ECO, its design
 * action, the Bike product that the action's VPMChgProductInput attribute names, and an affected
 * part specified by a Wheel product. Each test calls one job and checks what it returns. List and
 * add jobs return a Hashtable with OPERATION_STATUS, an ERROR_MESSAGE on failure, and parallel
 * lists PartNames, TypeNames, StateNames, PathIDs and ConnIDs, one entry per path element.
 * Triggers return 0 to let an operation through and 1 to block it, with the reason written to
 * standard error. Standard error is captured in a buffer so those reasons can be asserted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.matrixone.apps.domain.util.PropertyUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test for each job, started as the server starts it, on data seeded into the stand-in; then
 * the rules and error paths that the jobs rest on.
 */
public class JobsTest {

	/**
	 * Two states, so a single promote takes an object from IN_WORK to SHARED; the release and
	 * propagation tests rely on that one step.
	 */
	static final String[] STATES = { "IN_WORK", "SHARED" };
	static final String PRODUCT = "PLMProductDS/PLMProductDS";

	Context context;
	String eco, action, bike, part;
	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets an empty buffer.
	 */
	ByteArrayOutputStream errors = new ByteArrayOutputStream();
	/**
	 * Captured when the instance is built, before seed replaces System.err, so restore puts back
	 * the real stream.
	 */
	PrintStream stderr = System.err;

	@Before
	public void seed() throws Exception {
		// Autoflush makes a trigger's message reach the buffer before the test reads
		// errors.toString().
		System.setErr(new PrintStream(errors, true));
		context = new Context();
		eco = context.addObject("ECO", "ECO-1", "A", null, new String[] { "Create", "Release" }, "Create");
		// The action has the ECO's name ECO-1, so trigger messages about it read "ECO-1 of type
		// VPLMtyp/PLMActionBase". Through the Related VPLM Action connection below, the add jobs
		// reach it from the ECO. ECO-2 has no such connection and fails with "No Related VPLM
		// Action".
		action = context.addObject("VPLMtyp/PLMActionBase", "ECO-1", "A", "DesignActionDS/PLMDesignActionCusto", STATES, "IN_WORK");
		// The add-associated-part job reads the product to add from this attribute; the test sets
		// it to Car and to a blank to reach its failure paths.
		new BusinessObject(action).setAttributeValue(context, "VPMChgProductInput", "Bike");
		context.connect("Related VPLM Action", action, eco);
		bike = product("Bike");
		part = context.addObject("Part", "P-1", "A", null, STATES, "IN_WORK");
		// The part is what addMAOFromECO follows: the Wheel that specifies it becomes the MAO, not
		// the part or Bike.
		context.connect("Affected Item", action, part);
		context.connect("Part Specification", part, product("Wheel"));
	}

	@After
	public void restore() {
		System.setErr(stderr);
	}

	String product(String name) {
		return context.addObject("VPLMtyp/PLMProductDS", name, "A", PRODUCT, STATES, "IN_WORK");
	}

	Hashtable maos() throws Exception {
		// The arguments are the language and the action id; the lists are read from the action,
		// not from the ECO.
		return new VPLMSyncChgGetMAO_mxJPO().execute(context, new String[] { "en", action });
	}

	Hashtable inputs(String callMode) throws Exception {
		// With callMode "FromJPO" the job leaves an open transaction to its caller; with "" it
		// ends the transaction itself (see productInputLeavesTheTransactionToAJPOCaller).
		return new VPLMSyncChgGetProductInput_mxJPO().execute(context, new String[] { "en", action, callMode });
	}

	static Object entry(Hashtable listed, String list, int i) {
		// Element i of one of the parallel result lists; the lists are indexed together, so index
		// i of each describes one path element.
		return ((List) listed.get(list)).get(i);
	}

	static void assertFails(String message, Hashtable result) {
		assertEquals("false", result.get("OPERATION_STATUS"));
		// The actual message is the assertion text, so a mismatch shows what the job really said.
		assertTrue((String) result.get("ERROR_MESSAGE"), ((String) result.get("ERROR_MESSAGE")).contains(message));
	}

	@Test
	public void commandAccessNeedsTheSchemaCommand() throws Exception {
		VPLMIntegChgCheckCommandAccess_mxJPO access = new VPLMIntegChgCheckCommandAccess_mxJPO(context, new String[0]);
		// Command access is false before the schema file runs and true after it, so the check
		// depends only on what loadSchema creates.
		assertFalse(access.isVPMActionEnabled(context, new String[0]));
		Example.loadSchema(context);
		assertTrue(access.isVPMActionEnabled(context, new String[0]));
	}

	@Test
	public void deleteCheckBlocksWhileATaskIsConnected() throws Exception {
		// With no Related VPM Task the trigger returns 0. After TSK-1 is connected it returns 1
		// and names the ECO, the task and its type.
		assertEquals(0, new VPLMIntegChgVPMTaskDeleteCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		String task = context.addObject("VPLMtyp/PLMChgTask", "TSK-1", "A", null, STATES, "IN_WORK");
		context.connect("Related VPM Task", eco, task);
		assertEquals(1, new VPLMIntegChgVPMTaskDeleteCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		assertTrue(errors.toString(), errors.toString().contains("ECO-1 cannot be deleted: it is connected to the VPM task TSK-1 of type VPLMtyp/PLMChgTask"));
	}

	@Test
	public void releaseChecksBlockUntilTheTargetIsShared() throws Exception {
		String task = context.addObject("VPLMtyp/PLMChgTask", "TSK-1", "A", null, STATES, "IN_WORK");
		context.connect("Related VPM Task", eco, task);
		context.connect("Related VPM Action", eco, action);
		// Both release triggers block while their target is IN_WORK. The task trigger follows
		// Related VPM Task and the action trigger follows Related VPM Action from the ECO.
		assertEquals(1, new VPLMIntegChgVPMTaskReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		assertTrue(errors.toString().contains("TSK-1 of type VPLMtyp/PLMChgTask is in state IN_WORK"));
		assertEquals(1, new VPLMSyncChgECOActionReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		assertTrue(errors.toString().contains("ECO-1 of type VPLMtyp/PLMActionBase is in state IN_WORK"));
		// A single promote each moves the task and the action to SHARED, after which both triggers
		// return 0.
		new BusinessObject(task).promote(context);
		new BusinessObject(action).promote(context);
		assertEquals(0, new VPLMIntegChgVPMTaskReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
		assertEquals(0, new VPLMSyncChgECOActionReleaseCheckTrigger_mxJPO().mxMain(context, new String[] { eco }));
	}

	@Test
	public void addAssociatedPartAddsTheActionsProduct() throws Exception {
		assertEquals("true", new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco }).get("OPERATION_STATUS"));
		// Bike, named by the attribute, now appears as a product input of the action.
		assertEquals(Arrays.asList("Bike"), inputs("").get("PartNames"));
		// A second call fails instead of adding a duplicate.
		assertFails("already added", new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco }));
		new BusinessObject(action).setAttributeValue(context, "VPMChgProductInput", "Car");
		// No product named Car exists, so the lookup by name fails.
		assertFails("Unable to get PLMxReferenceEntity for Car", new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco }));
		new BusinessObject(action).setAttributeValue(context, "VPMChgProductInput", " ");
		// A blank value counts as no product at all.
		assertFails("there are no VProduct present on the ECO", new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco }));
		// Null states and current state are enough for an ECO that the job rejects before reading
		// them.
		String eco2 = context.addObject("ECO", "ECO-2", "A", null, null, null);
		assertFails("No Related VPLM Action", new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco2 }));
	}

	@Test
	public void addMAOFromECOAddsTheSpecificationProducts() throws Exception {
		assertEquals("true", new VPLMSyncChgAddMAOFromECO_mxJPO().execute(context, new String[] { "en", eco }).get("OPERATION_STATUS"));
		// Wheel, the Part Specification product of the affected part, becomes the only MAO.
		assertEquals(Arrays.asList("Wheel"), maos().get("PartNames"));
		assertFails("they are already added", new VPLMSyncChgAddMAOFromECO_mxJPO().execute(context, new String[] { "en", eco }));
	}

	@Test
	public void addMAOFromECOFailsWithoutAProductSpecificationOrAnAffectedItem() throws Exception {
		String eco2 = context.addObject("ECO", "ECO-2", "A", null, null, null);
		String action2 = context.addObject("VPLMtyp/PLMActionBase", "ECO-2", "A", "DesignActionDS/PLMDesignActionCusto", STATES, "IN_WORK");
		context.connect("Related VPLM Action", action2, eco2);
		// The action exists and is connected, but has no Affected Item.
		assertFails("No Affected Items exist on the ECO", new VPLMSyncChgAddMAOFromECO_mxJPO().execute(context, new String[] { "en", eco2 }));
		String other = context.addObject("Part", "P-2", "A", null, STATES, "IN_WORK");
		context.connect("Affected Item", action2, other);
		// The affected part is specified only by a Document, which is not a VPLM product, so
		// nothing qualifies.
		context.connect("Part Specification", other, context.addObject("Document", "Spec", "A", null, null, null));
		assertFails("no VPLM specification object present", new VPLMSyncChgAddMAOFromECO_mxJPO().execute(context, new String[] { "en", eco2 }));
	}

	@Test
	public void addMAOAddsOnePart() throws Exception {
		assertEquals("true", new VPLMSyncChgAddMAO_mxJPO().execute(context, new String[] { "en", eco, bike }).get("OPERATION_STATUS"));
		assertEquals(Arrays.asList("Bike"), maos().get("PartNames"));
		// The second argument is an object id; 99999 matches no seeded object.
		assertFails("does not exist", new VPLMSyncChgAddMAO_mxJPO().execute(context, new String[] { "en", eco, "99999" }));
	}

	@Test
	public void listsReadInstancesFromVPLMAndObjectsFromTheirState() throws Exception {
		// The instance's name is I, but the lists show Wheel.1, so its PartNames entry comes from
		// PLM_ExternalID.
		String instance = context.addObject("VPLMtyp/PLMInstance", "I", "A", "PLMProductDS/PLMInstanceDS", null, null);
		new BusinessObject(instance).setAttributeValue(context, "PLM_ExternalID", "Wheel.1");
		String[][] path = { { bike, instance } };
		// The same two-element path, Bike then instance, is added under three connection types.
		// Each list gives exactly two entries, so the attachment connection is read by neither
		// list.
		context.addConnection(action, "PLMChgMAO", path);
		context.addConnection(action, "PLMChgProductInput", path);
		context.addConnection(action, "PLMChgAttachment", path);
		Hashtable[] lists = { maos(), inputs("") };
		for (int i = 0; i < lists.length; i++) {
			assertEquals("true", lists[i].get("OPERATION_STATUS"));
			assertEquals(Arrays.asList("Bike", "Wheel.1"), lists[i].get("PartNames"));
			assertEquals(Arrays.asList("VPLMtyp/PLMProductDS", "PLMProductDS/PLMInstanceDS"), lists[i].get("TypeNames"));
			// The instance was made without states and lists as " "; Bike lists its current state.
			assertEquals(Arrays.asList("IN_WORK", " "), lists[i].get("StateNames"));
			assertEquals(Arrays.asList("PLMID." + bike, "PLMID." + instance), lists[i].get("PathIDs"));
			// Both elements of a path share one connection id.
			assertEquals(entry(lists[i], "ConnIDs", 0), entry(lists[i], "ConnIDs", 1));
		}
		// The MAO list and the product input list read different connections for the same path.
		assertFalse(entry(lists[0], "ConnIDs", 0).equals(entry(lists[1], "ConnIDs", 0)));
	}

	@Test
	public void productInputLeavesTheTransactionToAJPOCaller() throws Exception {
		// Opens a transaction, as a calling JPO would, before asking the job to leave it alone.
		context.start(true);
		assertEquals("true", inputs("FromJPO").get("OPERATION_STATUS"));
		assertTrue(context.isTransactionActive());
		// The transaction stays open even when the job fails.
		assertFails("does not exist", new VPLMSyncChgGetProductInput_mxJPO().execute(context, new String[] { "en", "99999", "FromJPO" }));
		assertTrue(context.isTransactionActive());
		assertEquals("true", inputs("").get("OPERATION_STATUS"));
		// A call with "" ends the transaction that is open.
		assertFalse(context.isTransactionActive());
	}

	@Test
	public void relatedActionsOfEveryMatchingRelationship() throws Exception {
		String action2 = context.addObject("VPLMtyp/PLMActionBase", "ECO-2", "A", "DesignActionDS/PLMDesignActionCusto", STATES, "IN_WORK");
		context.connect("Related VPM Action", eco, action);
		context.connect("Related VPM Action", eco, action2);
		// A Related VPM Task connection is not counted, although it also starts at the ECO.
		context.connect("Related VPM Task", eco, bike);
		HashMap args = new HashMap();
		args.put("objectId", eco);
		args.put("parentRelName", "Related VPM Action");
		List found = (List) new VPLMSyncChgGetRelatedActions_mxJPO().getRelatedVPLMActions(context, JPO.packArgs(args));
		// Both actions on Related VPM Action come back as maps, in the order they were connected,
		// with "id" and "NAME" keys.
		assertEquals(2, found.size());
		assertEquals(action, ((Map) found.get(0)).get("id"));
		assertEquals("ECO-2", ((Map) found.get(1)).get("NAME"));
	}

	@Test
	public void removeTakesTheListedMAOOrProductInput() throws Exception {
		new VPLMSyncChgAddMAO_mxJPO().execute(context, new String[] { "en", eco, bike });
		new VPLMSyncChgAddAssociatedPartFromECO_mxJPO().execute(context, new String[] { "en", eco });
		Hashtable maos = maos();
		Hashtable inputs = inputs("");
		// PLMCNX.0 is not a connection of the action, so even a real MAO path element is refused.
		assertFails("No connection", new VPLMSyncChgRemoveMAO_mxJPO().execute(context, new String[] { "", eco, "PLMCNX.0", (String) entry(maos, "PathIDs", 0) }));
		// A product input entry is refused by the MAO remover, so the removal checks the
		// connection type as well as the ids.
		assertFails("No connection", new VPLMSyncChgRemoveMAO_mxJPO().execute(context, Example.removeArgs(eco, inputs, 0)));
		assertEquals("true", new VPLMSyncChgRemoveMAO_mxJPO().execute(context, Example.removeArgs(eco, maos, 0)).get("OPERATION_STATUS"));
		assertEquals(Arrays.asList(), maos().get("PartNames"));
		// Removing the MAO leaves the product input of the same product in place.
		assertEquals(Arrays.asList("Bike"), inputs("").get("PartNames"));
		assertEquals("true", new VPLMSyncChgRemoveProductInput_mxJPO().execute(context, Example.removeArgs(eco, inputs, 0)).get("OPERATION_STATUS"));
		assertEquals(Arrays.asList(), inputs("").get("PartNames"));
	}

	@Test
	public void ecaTablesGiveTheLastElementOfEachPath() throws Exception {
		// Index i connects a type to the ECA table read at the same index in tables: product input
		// for reported against, attachment for attachments, task input for affected items, peer
		// for related changes.
		String[] types = { "PLMChgProductInput", "PLMChgAttachment", "PLMChgTaskInput", "PLMChgPeer" };
		String[] ends = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			ends[i] = product("End" + i);
			// Each path is Bike then End i; each table row must carry End i, the last element, not
			// Bike.
			context.addConnection(action, types[i], new String[][] { { bike, ends[i] } });
		}
		emxECABase_mxJPO eca = new emxECABase_mxJPO(context, new String[0]);
		String[] args = Example.packed("objectId", action);
		List[] tables = { eca.getECAReportedAgainst(context, args), eca.getECAAttachments(context, args), eca.getECAAffectedItems(context, args), eca.getECARelatedChanges(context, args) };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], 1, tables[i].size());
			assertEquals(types[i], ends[i], ((Map) tables[i].get(0)).get("id"));
		}
		// An empty objectId gives an empty table rather than a failure.
		assertEquals(0, eca.getECAReportedAgainst(context, Example.packed("objectId", "")).size());
		// No PLM session is left open after all five table calls.
		assertEquals(0, context.openSessions());
	}

	@Test
	public void propagationIsRefusedOnceShared() throws Exception {
		// Maps the symbolic name state_Shared to SHARED, the name the seeded lifecycle uses,
		// before the check reads it.
		PropertyUtil.setSchemaProperty("state_Shared", "SHARED");
		emxECABase_mxJPO eca = new emxECABase_mxJPO(context, new String[0]);
		// An empty string means propagation is allowed while the action is IN_WORK.
		assertEquals("", eca.isPropagationAllowed(context, Example.packed("changeobjectId", action)));
		new BusinessObject(action).promote(context);
		assertEquals("The Change Object is in SHARED State.\\n Hence the Propagation is not allowed", eca.isPropagationAllowed(context, Example.packed("changeobjectId", action)));
		String stateless = context.addObject("VPLMtyp/PLMActionBase", "X", "A", null, null, null);
		// An action made without states has no current state to compare.
		assertEquals("Cannot retreive the Change Object Current State", eca.isPropagationAllowed(context, Example.packed("changeobjectId", stateless)));
		// An empty id is refused before any state is read.
		assertEquals("Cannot retreive the Change Object Id", eca.isPropagationAllowed(context, Example.packed("changeobjectId", "")));
	}
}
