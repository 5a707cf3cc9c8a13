/*
 * Registers assessment tests by id and reads back their test_key. Both methods first borrow the
 * connection from the user's connected DAO.
 */
package apis;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOAssessmentTest extends DAO{
	/**
	 * Inserts the id only when no row has it and returns true either way. SQL errors are printed
	 * with the failing statement and then rethrown.
	 */
	public boolean setTest(String id, UserTestCase user)throws SQLException  {

		String command="";
		try {

			setConnectionFromDAO(user.getConnectedDao());
			command = "SELECT * FROM assessmenttest where test_id =?";
			PreparedStatement query=stmt.getConnection().prepareStatement(command);
			query.setString(1, id);
			ResultSet res=query.executeQuery();
			if(!res.next()){
				command = "INSERT INTO assessmenttest(test_id) VALUES (?)";
				System.out.printf(command);
				PreparedStatement insert=stmt.getConnection().prepareStatement(command);
				insert.setString(1, id);
				insert.executeUpdate();
				insert.close();
			}
			query.close();
			return true;
		} catch (SQLException e) {
			System.out.println("Error :"+command);

			e.printStackTrace();
			throw e;
		}



	}

	/**
	 * Returns -1 both when no row matches and on any exception, so callers get the same value in
	 * both cases.
	 */
	public int getTestKey(String id, UserTestCase user)  {
		try {

			setConnectionFromDAO(user.getConnectedDao());
			String command = "SELECT test_key FROM assessmenttest where test_id =?";
			PreparedStatement query=stmt.getConnection().prepareStatement(command);
			query.setString(1, id);
			ResultSet res=query.executeQuery();

			if(!res.next()){
				query.close();
				return -1;
			}
			// If several rows share the id, only the first row returned is read.
			int key=res.getInt("test_key");
			query.close();
			return key;
		} catch (Exception e) {
			e.printStackTrace();
			closeConnection();
			return -1;
		}
	}


}
