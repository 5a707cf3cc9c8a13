/*
 * Stores close-answer content keyed by id and reads it back. Both methods borrow the connection
 * from the user's connected DAO.
 */
package apis;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOCloseAnswer extends DAO{


	/**
	 * Returns false without writing anything when the id already exists, and true after an insert,
	 * so stored content is never overwritten.
	 */
	public boolean setCloseAnswer(String  id, String content, UserTestCase user) throws SQLException {
		String command="";
		try {

			
			setConnectionFromDAO(user.getConnectedDao());
			// Single quotes become spaces before storing, so "don't" is saved and later returned
			// as "don t".
			content=content.replace("'", " ");
			command = "SELECT * FROM closeanswer WHERE closeanswer_id =?";
			PreparedStatement query=stmt.getConnection().prepareStatement(command);
			query.setString(1, id);
			ResultSet res=query.executeQuery();
			
			
			
			if(res.next()){
				query.close();
				return false;
			}
			query.close();
			command = "INSERT INTO closeanswer(closeanswer_id ,content ) VALUES (?,?)";
			PreparedStatement insert=stmt.getConnection().prepareStatement(command);
			insert.setString(1, id);
			insert.setString(2, content);
			insert.executeUpdate();
			insert.close();
			return true;
		} catch (SQLException e) {
			System.out.println("Error :"+command+"\n");

			e.printStackTrace();
			throw e;
		}
	}
	public String getContentFromAnswerId(String  id, UserTestCase user)  throws SQLException{

		String content;

		try {

			setConnectionFromDAO(user.getConnectedDao());
			String mysql="SELECT content FROM closeanswer WHERE closeanswer_id=?";
			PreparedStatement query=stmt.getConnection().prepareStatement(mysql);
			query.setString(1, id);
			ResultSet res = query.executeQuery();
			res.next();

			// The finally block closes the query even if reading the column throws.
			try { content =res.getString("content"); } finally { query.close(); }


		} catch (SQLException e) {
			throw e;
		}
		// Both null and empty stored content come back as "No content", so callers never receive
		// either value.
		if(content==null || content.isEmpty() )
			content="No content";

		return content;


	}
}
