/*
 * Exercises UserTestCase and its DAO classes against the database named in apisdb.properties: an
 * attempt's items, answers, page and score are stored, then read back through a freshly opened
 * attempt. open builds a QTIv21test for a user and links it to the database, which loads that
 * user's stored attempt. answers writes one close answer per value, with an id made of the item,
 * RESPONSE, the value and the user name. Each test uses a nanoTime user name so rows from earlier
 * runs do not interfere, and items are registered with DAOAssessmentItem.setItem before the
 * attempt stores them.
 */
package apis;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A candidate's attempt kept in MariaDB (apisdb.properties, schema apisdb.sql).
 */
public class UserTestCaseTest {

	static final String TEST = "utc-test";

	/** A user name no other run has used */
	static String newUser() {
		return String.valueOf(System.nanoTime());
	}

	/** Opens the test for the user as the host does and returns the attempt */
	static UserTestCase open(String user) throws Exception {
		QTIv21test t = new QTIv21test("<assessmentTest identifier=\"" + TEST + "\" title=\"T\"/>", "", "/media/",
				"file:/items/", "file:/tests/", "/applet/", "t.xml", TEST, "T", 1, user, "uol", "en", new Hashtable());
		// After linking, getItems, getPage and getFinalScore on the returned user already reflect
		// stored rows, as the reopened attempt shows.
		t.linkTheTestWithDb("apisdb.properties");
		return t.getUser();
	}

	static Vector answers(UserTestCase user, String item, String[] values) throws SQLException {
		Vector ids = new Vector();
		for (int i = 0; i < values.length; i++) {
			// The user name in the id keeps the same item and value from different users apart.
			String id = item + " RESPONSE " + values[i] + " " + user.getName();
			new DAOCloseAnswer().setCloseAnswer(id, values[i], user);
			ids.add(id);
		}
		return ids;
	}

	@Test
	void attemptKeepsItemsPageAndScore() throws Exception {
		String name = newUser();
		UserTestCase user = open(name);
		DAOUserTestCase dao = user.getConnectedDao();
		// state starts at -2, so the assertions can tell that the lookup wrote 0 into it.
		int[] state = { -2 };
		assertEquals(0, dao.getLastTestRepetitionState(user, state));
		assertEquals(0, state[0]);
		assertTrue(user.getItems().isEmpty());

		new DAOAssessmentItem().setItem("utcOne", "scoreable", user);
		new DAOAssessmentItem().setItem("utcTwo", "scoreable", user);
		user.getItems().add(user.new ItemStruct("utcOne", 1, answers(user, "utcOne", new String[] { "A" }), true));
		user.getItems().add(user.new ItemStruct("utcTwo", 2.5f, answers(user, "utcTwo", new String[] { "B", "C" }), true));
		// setItems runs twice to show that storing the same items again adds no rows: exactly
		// three come back below.
		user.setItems();
		user.setItems();
		user.setPage(2);

		UserTestCase again = open(name);
		assertEquals(0, dao.getLastTestRepetitionState(again, state));
		Vector items = again.getItems();
		// Rows come back one per answer, so utcTwo with answers B and C gives two entries, each
		// with the item's score.
		assertEquals(3, items.size());
		String found = "";
		for (int i = 0; i < items.size(); i++) {
			UserTestCase.ItemStruct s = (UserTestCase.ItemStruct) items.get(i);
			String id = (String) s.answer_id.get(0);
			found += s.item_id + "=" + s.score + ":" + new DAOCloseAnswer().getContentFromAnswerId(id, again) + " ";
		}
		assertEquals("utcOne=1.0:A utcTwo=2.5:B utcTwo=2.5:C ", found);
		assertEquals(2, again.getPage());
		// The final score counts each item once: 1 + 2.5 = 3.5, not 1 + 2.5 + 2.5.
		assertEquals(3.5f, again.getFinalScore());

		String[] labels = { dao.getTFtitle(again), dao.getTFcorrect(again), dao.getTFincorrect(again),
				dao.getTFpresented(again), dao.getTFresponded(again), dao.getTFselected(again),
				dao.getTFpercentage(again) };
		assertEquals("Test results", labels[0]);
		for (int i = 0; i < labels.length; i++)
			assertFalse(labels[i].startsWith("--"), labels[i]);
	}

	@Test
	void doneAttemptGivesNextRepetition() throws Exception {
		String name = newUser();
		UserTestCase user = open(name);
		DAOUserTestCase dao = user.getConnectedDao();
		new DAOAssessmentItem().setItem("utcOne", "scoreable", user);
		user.getItems().add(user.new ItemStruct("utcOne", 1, answers(user, "utcOne", new String[] { "A" }), true));
		user.setItems();
		user.setPage(3);
		// Marking the attempt done succeeds once, and a second call returns false.
		assertTrue(dao.setUserTestCaseDone(user));
		assertFalse(dao.setUserTestCaseDone(user));

		UserTestCase next = open(name);
		int[] state = { -2 };
		// After a finished attempt, opening again gives repetition 1 with state 0, no items, page
		// 0 and score 0.
		assertEquals(1, dao.getLastTestRepetitionState(next, state));
		assertEquals(0, state[0]);
		assertTrue(next.getItems().isEmpty());
		assertEquals(0, next.getPage());
		assertEquals(0f, next.getFinalScore());
	}

	@Test
	void daoErrorPaths() throws Exception {
		UserTestCase user = new UserTestCase("utc-unknown-" + newUser(), 1, newUser(), "uol", "en");
		user.setDB("apisdb.properties");
		user.connectWithDB();
		DAOUserTestCase dao = user.getConnectedDao();
		int[] state = { -2 };
		// An unknown test has no key (-1), and the repetition lookup returns -1 without writing
		// state.
		assertEquals(-1, dao.getTestKey(user));
		assertEquals(-1, dao.getLastTestRepetitionState(user, state));
		assertEquals(-2, state[0]);

		new DAOAssessmentTest().setTest(user.getTest(), user);
		assertNotEquals(-1, dao.getTestKey(user));
		// Once the test exists but the user has no attempt, the lookup returns -2 and
		// getMaxRepetition returns -1.
		assertEquals(-2, dao.getLastTestRepetitionState(user, state));
		assertEquals(0, user.getPage());
		assertEquals(-1, dao.getMaxRepetition(user));

		String id = "utc no content " + user.getName();
		try {
			// Reading an answer id that has no row throws SQLException.
			new DAOCloseAnswer().getContentFromAnswerId(id, user);
			fail("no row");
		} catch (SQLException e) {
		}
		// An answer id is written once: a second write with the same id returns false, and empty
		// content reads back as "No content".
		assertTrue(new DAOCloseAnswer().setCloseAnswer(id, "", user));
		assertFalse(new DAOCloseAnswer().setCloseAnswer(id, "x", user));
		assertEquals("No content", new DAOCloseAnswer().getContentFromAnswerId(id, user));
	}

	/** With statements prepared on the server, each one the calls prepare is closed again */
	@Test
	void callsCloseTheirStatements() throws Exception {
		Properties p = new Properties();
		p.load(new FileInputStream("apisdb.properties"));
		UserTestCase user = new UserTestCase(TEST, 1, newUser(), "uol", "en");
		// With useServerPrepStmts and cachePrepStmts=false, each prepared statement is a
		// server-side prepare, so statements left open show in the session's status counters.
		user.setDB(p.getProperty("driver.class"), p.getProperty("database.url") + "?useServerPrepStmts&cachePrepStmts=false",
				p.getProperty("database.username"), p.getProperty("database.password"));
		user.connectWithDB();
		user.getStoredItems();
		new DAOAssessmentItem().setItem("utcTwo", "scoreable", user);
		user.getItems().add(user.new ItemStruct("utcTwo", 2.5f, answers(user, "utcTwo", new String[] { "B", "C" }), true));
		user.setItems();
		user.setPage(1);
		new DAOCloseAnswer().getContentFromAnswerId("utcTwo RESPONSE B " + user.getName(), user);
		DAOUserTestCase dao = user.getConnectedDao();
		String s = user.getPage() + " " + user.getFinalScore() + " " + dao.getTFtitle(user);
		ResultSet res = dao.stmt.executeQuery("SHOW SESSION STATUS LIKE 'Com_stmt_%'");
		int open = 0;
		while (res.next())
			open += res.getString(1).equals("Com_stmt_prepare") ? res.getInt(2) : res.getString(1).equals("Com_stmt_close") ? -res.getInt(2) : 0;
		assertEquals("1 2.5 Test results 0", s + " " + open);
	}

	/** A missing properties file fails the connection, and a later readable one still applies */
	@Test
	void missingPropertiesFileSurfaces() throws Exception {
		UserTestCase user = new UserTestCase(TEST, 1, newUser(), "uol", "en");
		user.setDB("no such apisdb.properties");
		// connectWithDB throws for a missing file, and setting a readable file afterwards lets the
		// same user connect.
		assertThrows(Exception.class, user::connectWithDB);
		user.setDB("apisdb.properties");
		user.connectWithDB();
		assertTrue(user.isConnected());
	}
}
