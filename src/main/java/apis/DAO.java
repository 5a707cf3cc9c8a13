/*
 * Opens and shares a single JDBC connection. The connection settings come either from a properties
 * file or from four explicit values, and whichever is set first wins. openConnection reads those
 * settings, loads the driver, connects with auto-commit on and creates the Statement that other
 * DAOs use. The expected order is to set the properties, call openConnection, and then let each
 * subclass copy this object's state with setConnectionFromDAO, so that every query runs over the
 * same connection.
 */
package apis;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

public class DAO {
	
	/** The default connection properties */
	protected Properties fDefaultProps = null;

	/** The database connection */
	private Connection connection = null;
	
	/**
	 * Created by openConnection; subclasses call stmt.getConnection() on it to prepare their
	 * parameterised queries.
	 */
	protected Statement stmt;

	
	/**
	 * Copies references only and opens nothing new, so the source DAO must already be open;
	 * otherwise stmt stays null and subclass queries fail with a NullPointerException.
	 */
	public void setConnectionFromDAO(DAO connected_dao){
		stmt=connected_dao.stmt;
		fDefaultProps=connected_dao.fDefaultProps;
		connection=connected_dao.connection;
	}
	
	public void setConnectionPropertiesFromFile(String file_location)
	{
		try
		{
			// Only the first call that reads the file has any effect; once fDefaultProps is set, later
			// calls keep the existing properties.
			if (fDefaultProps == null)
			{
				fDefaultProps = new Properties();
				FileInputStream in = new FileInputStream(file_location);
				try { fDefaultProps.load(in); } finally { in.close(); }
			}
		}
		catch (Exception ex)
		{
			// Left unset, so openConnection throws and a later call can still set the properties.
			fDefaultProps = null;
			System.out.println("Cannot read DB properties from " + file_location + ": " + ex);
		}
	}
	
	/**
	 * Follows the same first-set-wins rule as the file variant and stores the four values under
	 * the exact keys openConnection reads.
	 */
	public void setConnectionProperties(String driverClass, String databaseUrl, String databaseUsername, String databasePassword)
	{
		try
		{
			if (fDefaultProps == null)
			{
				fDefaultProps = new Properties();
				fDefaultProps.setProperty("driver.class",driverClass);
				fDefaultProps.setProperty("database.url",databaseUrl);
				fDefaultProps.setProperty("database.username",databaseUsername);
				fDefaultProps.setProperty("database.password",databasePassword);
			}
		}
		catch (Exception ex)
		{

		}
	}
	
    /**
     * Throws only when no properties are set at all; a missing key or a failed driver load or
     * connect returns null instead.
     */
    public Connection openConnection() throws Exception
    {
    	if (fDefaultProps == null)
        {
        	Exception e = new Exception();
        	System.out.println("Properties of the DB connection are not set");
    		throw e;
        }
    	try
        {
			String driverClass = fDefaultProps.getProperty("driver.class");
			String databaseUrl = fDefaultProps.getProperty("database.url");
			String databaseUsername = fDefaultProps.getProperty("database.username");
			String databasePassword = fDefaultProps.getProperty("database.password");
			
			// If any of the four keys is absent, for example a file without database.password, no
			// connection is attempted.
			if (driverClass != null && databaseUrl != null && databaseUsername != null && databasePassword != null)
			{
				Class.forName(driverClass).newInstance();
		        connection = DriverManager.getConnection(databaseUrl, databaseUsername, databasePassword);
		        
		        // With auto-commit on, each subclass insert is committed as soon as it runs.
		        connection.setAutoCommit(true);
		        stmt = connection.createStatement();
                
                return connection;
			}
			else
            {
                System.out.println("Cannot obtain DB settings");
            }

        }
        catch (Exception ex)
        {
            System.out.println("Error opening connection to apis DB");
        }
    
        return null;
    }
    
    /**
     * True after a successful openConnection, or after copying state from a DAO that was
     * connected.
     */
    public boolean isConnected()
    {
    	return connection != null; 
    }
    
    public boolean  closeConnection()
    {
   	    return true;
    }

    
	
}
