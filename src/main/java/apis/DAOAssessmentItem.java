/*
 * Makes sure an assessmentitem row exists for a given id, inserting the id and type only when the
 * lookup finds no row. It uses the connection borrowed from the user's DAO.
 */
package apis;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOAssessmentItem extends DAO {
	/**
	 * Returns true whether the row was inserted or already present, and it never updates the type
	 * of an existing row. On an SQLException it prints the failing statement and rethrows the
	 * exception.
	 */
	public boolean setItem(String id, String type, UserTestCase user)throws SQLException  {

		String command="";
		try {

			setConnectionFromDAO(user.getConnectedDao());
			command = "SELECT * FROM assessmentitem where item_id =?";
			PreparedStatement query=stmt.getConnection().prepareStatement(command);
			query.setString(1, id);
			ResultSet res=query.executeQuery();
			if(!res.next()){
				command = "INSERT INTO assessmentitem(item_id,type) VALUES (?,?)";
				System.out.printf(command);
				PreparedStatement insert=stmt.getConnection().prepareStatement(command);
				insert.setString(1, id);
				insert.setString(2, type);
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
}
