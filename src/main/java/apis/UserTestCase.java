package apis;

import java.sql.SQLException;
import java.util.Vector;

/**
 * One candidate's attempt at one test, kept in the database through the DAO classes.
 */
public class UserTestCase {
	/** Language code, matched against language.language */
	public String language;
	private String test, name, uol;
	private int run;
	/** The DAO holding the connection every other DAO copies */
	private DAOUserTestCase dao = new DAOUserTestCase();
	private ItemStructVector items = new ItemStructVector();

	public UserTestCase(String test, int run, String userName, String uol, String language) {
		this.test = test;
		this.run = run;
		this.name = userName;
		this.uol = uol;
		this.language = language;
	}

	public String getTest() {
		return test;
	}

	public int getRun() {
		return run;
	}

	public String getName() {
		return name;
	}

	public String getUolID() {
		return uol;
	}

	/** Reads the connection settings from a properties file */
	public void setDB(String file) {
		dao.setConnectionPropertiesFromFile(file);
	}

	public void setDB(String driver, String url, String user, String password) {
		dao.setConnectionProperties(driver, url, user, password);
	}

	public void connectWithDB() throws Exception {
		dao.openConnection();
	}

	public boolean isConnected() {
		return dao.isConnected();
	}

	public DAOUserTestCase getConnectedDao() {
		return dao;
	}

	/**
	 * Records the test and an attempt in progress, then loads that attempt's stored items.
	 */
	public void getStoredItems() throws Exception {
		new DAOAssessmentTest().setTest(test, this);
		dao.setLoginTestCase(this);
		dao.checkUserTestCaseNotDone(this);
		items = dao.getItems(this);
	}

	public ItemStructVector getItems() {
		return items;
	}

	/** Writes the items marked toStore */
	public void setItems() {
		dao.setItemsToDb(this);
	}

	/**
	 * @return the summed result of the attempt, -1 when it cannot be read
	 */
	public float getFinalScore() {
		try {
			return dao.getFinalScore(this);
		} catch (SQLException e) {
			return -1;
		}
	}

	public void setPage(int page) {
		dao.setUserTestCasePage(this, page);
	}

	public int getPage() {
		return dao.getPage(this);
	}

	/** One answered item: its score and the ids of its answers (closeanswer_id) */
	public class ItemStruct {
		public String item_id;
		public float score;
		public Vector answer_id;
		public boolean toStore;

		public ItemStruct(String item_id, float score, Vector answer_id, boolean toStore) {
			this.item_id = item_id;
			this.score = score;
			this.answer_id = answer_id;
			this.toStore = toStore;
		}
	}

	/** A Vector of ItemStruct */
	public class ItemStructVector extends Vector { }
}
