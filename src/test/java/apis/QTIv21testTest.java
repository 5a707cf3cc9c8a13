/*
 * Drives QTIv21test over examples/tests/exam.xml the way the item host does. open builds, links
 * and parses a test for one user, post replays a QTIPost.do form post and returns the rendered
 * page, and forget clears that user's stored rows first, so each case starts with no attempt on
 * record. Several cases rewrite the exam text with replace before opening it, to reach parse
 * errors, invisible sections, extra outcome rules and exitTest. Two cases parse NBEasyXML
 * fragments straight into a section or test feedback, without a database.
 */
package apis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import nb_utils.NBEasyXML;

import org.junit.jupiter.api.Test;

/**
 * Taking examples/tests/exam.xml through QTIv21test as the item host does. Of the portal
 * stand-in's users, 10197 finishes the test (once per JVM) and 10198 never does.
 */
class QTIv21testTest {

	/**
	 * The file is read again on each call, so every case can rewrite its own copy of the text
	 * without affecting the others.
	 */
	static String exam() throws Exception {
		return new String(Files.readAllBytes(Paths.get("examples/tests/exam.xml")), "UTF-8");
	}

	/** Opens a test as SimplisticHTTPd.openTest does. */
	static QTIv21test open(String xml, String id, String user) throws Exception {
		// The arguments match SimplisticHTTPd.openTest: item and test folders as file: URIs, the
		// web bases "/media/" and "/applet/", run 1, language "en" and a new Hashtable for each
		// open.
		QTIv21test t = new QTIv21test(xml, "", "/media/", new File("examples/items").toURI().toString(),
				new File("examples/tests").toURI().toString(), "/applet/", "exam.xml", id, "Example exam", 1, user,
				id, "en", new Hashtable());
		// These three calls run in openTest's order: link to the database, parse, then hand over
		// the user.
		t.linkTheTestWithDb("apisdb.properties");
		t.startParse();
		t.setProcessedItems(t.getUser());
		return t;
	}

	/** A post to QTIPost.do. */
	static String post(QTIv21test t, String body) throws Exception {
		// This repeats the POST branch of QTIPost.do: the same body goes to readFormData and then
		// to setItemsToProcess before the page is rendered.
		t.readFormData(body);
		t.setItemsToProcess(body);
		return t.render();
	}

	static boolean answered(QTIv21test t, String item) {
		Vector v = new Vector();
		// get(0) throws when findItem adds nothing, so a misspelt item id fails the case instead
		// of reading as unanswered.
		t.findItem(item, v);
		return ((QTIv2item) v.get(0)).isAnswered();
	}

	/** Deletes the user's attempts, their items and answers, so the test can be taken again. */
	static void forget(String user) throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream("apisdb.properties");
		p.load(in);
		in.close();
		// It opens its own connection with the same property keys the test's DAO reads from
		// apisdb.properties.
		Connection c = DriverManager.getConnection(p.getProperty("database.url"),
				p.getProperty("database.username"), p.getProperty("database.password"));
		String cases = "(SELECT test_case_id FROM login_test_case WHERE user = ?)";
		// The order matters: the first two statements find their rows through login_test_case, so
		// deleting those rows first would leave the answer_set and item_case rows behind.
		String[] sql = {
				"DELETE FROM answer_set WHERE set_num IN (SELECT item_case_id FROM item_case WHERE test_case IN " + cases + ")",
				"DELETE FROM item_case WHERE test_case IN " + cases, "DELETE FROM login_test_case WHERE user = ?" };
		for (int n = 0; n < sql.length; n++) {
			PreparedStatement ps = c.prepareStatement(sql[n]);
			ps.setString(1, user);
			ps.executeUpdate();
			ps.close();
		}
		c.close();
	}

	@Test
	void takeTestAndAccess() throws Exception {
		// Without this, a stored attempt from an earlier run would be resumed or refused instead
		// of started fresh.
		forget("10198");
		QTIv21test t = open(exam(), "exam", "10198");
		String page = t.render();
		assertTrue(page.contains("Answer the three questions") && page.contains("capital of France")
				&& page.contains("Fill in the colours.") && page.contains("favourite city"), page);
		assertEquals("0", t.getNumberPresented("other").getStringValue(0));

		String denied = "<h4>Sorry, you do not have permissions to view that content</h4>";
		// 10196 and the unknown 99999 get the permission message, while 10195 on the test "closed"
		// gets the taken-twice message.
		assertEquals(denied, open(exam(), "exam", "10196").render());
		assertEquals(denied, open(exam(), "exam", "99999").render());
		assertEquals("<h4>Sorry, test can't be performed twice.</h4>", open(exam(), "closed", "10195").render());
		// No Uol holds this test: another test's active Uol does not disable it.
		assertFalse(new QTIv21test(exam(), "", "", "", "", "", "exam.xml", "nosuch", "", 1, "10198", "nosuch", "en",
				new Hashtable()).isTestDisabled("nosuch"));
	}

	/** A misspelt child of a test part is a parse error, not a part silently cut short. */
	@Test
	void invalidTestPart() throws Exception {
		forget("10198");
		// Every "<timeLimits " becomes "<timeLimit ", which is not a child a test part takes, so
		// the name has to appear in parseErrors.
		QTIv21test t = open(exam().replace("<timeLimits ", "<timeLimit "), "exam", "10198");
		assertTrue(t.parseErrors != null && t.parseErrors.contains("timeLimit"), t.parseErrors);
	}

	/** Invisible sections, one in the other, leave their items in the test part: counted and found. */
	@Test
	void invisibleSections() throws Exception {
		forget("10198");
		// Each section written visible="true"> becomes invisible and opens an inner invisible
		// section, and each closing tag is doubled so that the nesting stays balanced.
		QTIv21test t = open(exam().replace("visible=\"true\">", "visible=\"false\"><assessmentSection identifier="
				+ "\"inner\" title=\"Inner\" visible=\"false\">").replace("</assessmentSection>",
				"</assessmentSection></assessmentSection>"), "exam", "10198");
		t.render();
		assertTrue(post(t, "choice_RESPONSE_0=B").contains("capital of France"));
		// Three items were selected and only the choice was answered. SCORE still relates to all
		// three items through both invisible levels.
		assertEquals("3", t.getNumberSelected(null).getStringValue(0));
		assertEquals("1", t.getNumberResponded(null).getStringValue(0));
		assertEquals(3, t.getTestVariable("SCORE", null, null, null).getRelatedItemsVarDec().size());
	}

	/** Choice right, gap match half right (0.5), essay written: score 2.5, mark B. */
	@Test
	void answerTestAndReportOutcomes() throws Exception {
		forget("10197");
		QTIv21test t = open(exam(), "exam", "10197");
		t.render();
		// Field names are item_RESPONSE plus an index, and + decodes to a space. One choice, two
		// gap pairs and the essay text are sent in a single post.
		String page = post(t, "choice_RESPONSE_0=B&gapmatch_RESPONSE_0=W+G1&gapmatch_RESPONSE_1=G+G2"
				+ "&essay_RESPONSE=Lisbon+by+the+sea");
		assertEquals(2.5f, t.getUser().getFinalScore());
		Vector answers = new Vector();
		UserTestCase.ItemStructVector items = new DAOUserTestCase().getItems(t.getUser());
		for (int n = 0; n < items.size(); n++)
			answers.addAll(((UserTestCase.ItemStruct) items.get(n)).answer_id);
		// Stored answer ids read item, response and value joined by spaces, so G+G2 becomes
		// "gapmatch RESPONSE G G2".
		assertTrue(answers.contains("choice RESPONSE B") && answers.contains("gapmatch RESPONSE G G2")
				&& answers.contains("essay RESPONSE Lisbon by the sea"), answers.toString());

		assertTrue(page.contains("Good: two answers are right.") && !page.contains("Excellent")
				&& page.contains("Final score:</td><td>2.5</td>") && page.contains("Correct</td><td>2</td>")
				&& page.contains("Incorrect</td><td>1</td>") && page.contains("Presented</td><td>3</td>"), page);

		// Outcomes are collected by key as strings. SCORE holds the mark B here, while the number
		// 2.5 comes from getFinalScore.
		Hashtable out = new Hashtable();
		for (int n = 0; n < t.getPlainOutcomeVars().size(); n++) {
			QTIv21test.Result r = t.getPlainOutcomeVars().get(n);
			out.put(r.getKey(), String.valueOf(r.getValue()));
		}
		assertEquals("B", out.get("SCORE"));
		assertEquals("2", out.get("NCORRECT"));
		assertEquals("1", out.get("NINCORRECT"));
		assertEquals("3", out.get("NRESPONDED"));
		assertEquals(2f, t.getCorrect());
		assertEquals(1f, t.getIncorrect());
		assertEquals(2.5f, t.getFinalScore());

		// Once the attempt is finished, a second open for the same user is refused. That is why
		// this case starts with forget("10197").
		assertEquals("<h4>Sorry, test is not enabled.</h4>", open(exam(), "exam", "10197").render());
	}

	@Test
	void resumeTest() throws Exception {
		forget("10198");
		QTIv21test t = open(exam(), "exam", "10198");
		t.render();
		post(t, "choice_RESPONSE_0=B");
		// PAGE=1 is stored for the user, so the reopened test below reports page 1.
		t.readFormData("PAGE=1");

		// A second open for the same user picks up the stored attempt, with its page and its
		// answered items.
		QTIv21test again = open(exam(), "exam", "10198");
		assertEquals(1, again.getUser().getPage());
		assertTrue(answered(again, "choice") && !answered(again, "gapmatch"));
		again.readFormData("PAGE=0");
		String page = again.render();
		// The stored B comes back checked, and nothing in the gap match is marked selected.
		assertTrue(page.contains("value=\"B\" checked=\"checked\"") && !page.contains("selected"), page);
	}

	/**
	 * A rule after a matched outcomeCondition still runs; an exitTest inside an outcomeIf ends the
	 * test when the condition holds.
	 */
	@Test
	void exitTestInCondition() throws Exception {
		forget("10198");
		// The rule added after the existing outcomeCondition sets NSELECTED to 7, which has to
		// survive to the end of processing.
		QTIv21test after = open(exam().replace("</outcomeProcessing>", "<setOutcomeValue identifier=\"NSELECTED\">"
				+ "<baseValue baseType=\"integer\">7</baseValue></setOutcomeValue></outcomeProcessing>"), "exam", "10198");
		after.render();
		assertEquals(7f, after.getOutcomeVariable("NSELECTED").toFloat());
		forget("10198");
		// The first render still shows the items and clears getContinueTest. The second render
		// then shows only the end messages.
		QTIv21test t = open(exam().replace("</outcomeIf>", "<exitTest/></outcomeIf>"), "exam", "10198");
		assertTrue(t.render().contains("capital of France"));
		assertFalse(t.getContinueTest());
		String page = t.render();
		assertTrue(page.contains("TEST ACABADO") && page.contains("EXIT TEST CONDITION ACCOMPLISHED")
				&& !page.contains("capital of France"), page);
	}

	/** Expressions holding others read the test's own outcomes in test outcome processing. */
	@Test
	void nestedExpressionsReadTestOutcomes() throws Exception {
		forget("10198");
		String n = "<variable identifier=\"NPRESENTED\"/>";
		// CHECK ands four parts: NPRESENTED is not null, a match of it against a random pick from
		// an ordered list of itself, a deleted multiple of itself is null, and PERCENT_CORRECT is
		// null.
		String check = "<setOutcomeValue identifier=\"CHECK\"><and><not><isNull>" + n + "</isNull></not>"
				+ "<or><match>" + n + "<random><ordered>" + n + "</ordered></random></match></or>"
				+ "<isNull><delete>" + n + "<multiple>" + n + "</multiple></delete></isNull>"
				+ "<isNull><variable identifier=\"PERCENT_CORRECT\"/></isNull></and></setOutcomeValue>";
		// CHECK is declared ahead of testPart, and its rule is placed before the first
		// outcomeCondition.
		QTIv21test t = open(exam().replace("<testPart", "<outcomeDeclaration identifier=\"CHECK\" cardinality=\"single\" "
				+ "baseType=\"boolean\"/><testPart").replace("<outcomeCondition>", check + "<outcomeCondition>"), "exam", "10198");
		t.render();
		assertTrue(t.getOutcomeVariable("CHECK").isTrue());
	}

	static String section(String id, String attrs, String body) {
		return "<assessmentSection identifier=\"" + id + "\" title=\"" + id + "\" " + attrs + ">" + body + "</assessmentSection>";
	}

	/**
	 * A shuffled section: more than one order comes out; rubric blocks, markers and the fixed d keep
	 * their slots; the items x and y of the keep-together k (a rubric block and a nested marker
	 * inside, flattened through f) stay next to each other.
	 */
	@Test
	void shuffledSection() throws Exception {
		String r = "<rubricBlock view=\"candidate\">R</rubricBlock>", v = "visible=\"true\"";
		NBEasyXML x = new NBEasyXML(section("s", v, "<ordering shuffle=\"true\"/>" + r + section("a", v, "")
				+ section("b", v, "") + section("c", v, "") + section("d", v + " fixed=\"true\"", "")
				+ section("f", "visible=\"false\" keepTogether=\"false\"", section("k", "visible=\"false\"",
						r + section("x", v, "") + section("m", "visible=\"false\"", section("y", v, ""))))));
		Hashtable orders = new Hashtable();
		// Each of the 40 runs parses a fresh section and orders it once, and the distinct orders
		// are gathered as keys.
		for (int n = 0; n < 40; n++) {
			QTIv21assessmentSection s = new QTIv21assessmentSection(null);
			s.parse(x, x.root());
			s.checkOrdering();
			String order = "";
			// A part is written as its section identifier, as "|" when it is a String marker, or
			// as "R" for anything else, such as a rubric block.
			for (int i = 0; i < s.parts.size(); i++)
				order += s.parts.get(i) instanceof QTIv21assessmentSection
						? ((QTIv21assessmentSection) s.parts.get(i)).identifier : s.parts.get(i) instanceof String ? "|" : "R";
			char[] items = order.replaceAll("[^abcxy]", "").toCharArray();
			// The pattern fixes the slots: rubric, three shuffled items, d, marker, rubric, one
			// item, marker, one item. x and y must also stay adjacent.
			assertTrue(order.matches("R[abcxy]{3}d\\|R[abcxy]\\|[abcxy]") && new String(items).contains("xy"), order);
			Arrays.sort(items);
			assertEquals("abcxy", new String(items), order);
			orders.put(order, order);
		}
		assertTrue(orders.size() > 1, orders.toString());
	}

	/** Test feedback keeps its whole content, text and nested elements, shown or hidden. */
	@Test
	void testFeedbackContent() throws Exception {
		NBEasyXML x = new NBEasyXML("<assessmentTest><testFeedback outcomeIdentifier=\"SCORE\" showHide=\"show\" identifier=\"A\">"
				+ "Well <span>done</span>.</testFeedback><testFeedback outcomeIdentifier=\"SCORE\" showHide=\"hide\" identifier=\"B\">"
				+ "<p>Not <b>B</b>.</p></testFeedback></assessmentTest>");
		QTIv21testFeedback shown = new QTIv21testFeedback(null), hidden = new QTIv21testFeedback(null);
		// Token 1 is the first testFeedback start tag, and parse returns the index where the
		// second one begins.
		hidden.parse(x, shown.parse(x, 1));
		assertEquals("Well <span>done</span>.", shown.getMessage());
		assertEquals("<p>Not <b>B</b>.</p>", hidden.getMessage2());
	}
}
