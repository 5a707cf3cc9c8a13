package apis;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.Hashtable;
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
		t.linkTheTestWithDb("apisdb.properties");
		return t.getUser();
	}

	static Vector answers(UserTestCase user, String item, String[] values) throws SQLException {
		Vector ids = new Vector();
		for (int i = 0; i < values.length; i++) {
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
		int[] state = { -2 };
		assertEquals(0, dao.getLastTestRepetitionState(user, state));
		assertEquals(0, state[0]);
		assertTrue(user.getItems().isEmpty());

		new DAOAssessmentItem().setItem("utcOne", "scoreable", user);
		new DAOAssessmentItem().setItem("utcTwo", "scoreable", user);
		user.getItems().add(user.new ItemStruct("utcOne", 1, answers(user, "utcOne", new String[] { "A" }), true));
		user.getItems().add(user.new ItemStruct("utcTwo", 2.5f, answers(user, "utcTwo", new String[] { "B", "C" }), true));
		user.setItems();
		user.setItems();
		user.setPage(2);

		UserTestCase again = open(name);
		assertEquals(0, dao.getLastTestRepetitionState(again, state));
		Vector items = again.getItems();
		assertEquals(3, items.size());
		String found = "";
		for (int i = 0; i < items.size(); i++) {
			UserTestCase.ItemStruct s = (UserTestCase.ItemStruct) items.get(i);
			String id = (String) s.answer_id.get(0);
			found += s.item_id + "=" + s.score + ":" + new DAOCloseAnswer().getContentFromAnswerId(id, again) + " ";
		}
		assertEquals("utcOne=1.0:A utcTwo=2.5:B utcTwo=2.5:C ", found);
		assertEquals(2, again.getPage());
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
		assertTrue(dao.setUserTestCaseDone(user));
		assertFalse(dao.setUserTestCaseDone(user));

		UserTestCase next = open(name);
		int[] state = { -2 };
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
		assertEquals(-1, dao.getTestKey(user));
		assertEquals(-1, dao.getLastTestRepetitionState(user, state));
		assertEquals(-2, state[0]);

		new DAOAssessmentTest().setTest(user.getTest(), user);
		assertNotEquals(-1, dao.getTestKey(user));
		assertEquals(-2, dao.getLastTestRepetitionState(user, state));
		assertEquals(0, user.getPage());
		assertEquals(-1, dao.getMaxRepetition(user));

		String id = "utc no content " + user.getName();
		try {
			new DAOCloseAnswer().getContentFromAnswerId(id, user);
			fail("no row");
		} catch (SQLException e) {
		}
		assertTrue(new DAOCloseAnswer().setCloseAnswer(id, "", user));
		assertFalse(new DAOCloseAnswer().setCloseAnswer(id, "x", user));
		assertEquals("No content", new DAOCloseAnswer().getContentFromAnswerId(id, user));
	}
}
