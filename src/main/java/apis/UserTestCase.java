package apis;

import java.util.Vector;

public class UserTestCase {
	public String language;
	public UserTestCase(String test, int run, String userName, String uol, String language) { }
	public String getTest() { return null; }
	public int getRun() { return 0; }
	public String getName() { return null; }
	public String getUolID() { return null; }
	public void setDB(String file) { }
	public void setDB(String driver, String url, String user, String password) { }
	public void connectWithDB() throws Exception { }
	public boolean isConnected() { return false; }
	public DAOUserTestCase getConnectedDao() { return null; }
	public void getStoredItems() throws Exception { }
	public ItemStructVector getItems() { return null; }
	public void setItems() { }
	public float getFinalScore() { return -1; }
	public void setPage(int page) { }
	public int getPage() { return 0; }
	public class ItemStruct {
		public String item_id;
		public float score;
		public Vector answer_id;
		public boolean toStore;
		public ItemStruct(String item_id, float score, Vector answer_id, boolean toStore) { }
	}
	public class ItemStructVector extends Vector { }
}
