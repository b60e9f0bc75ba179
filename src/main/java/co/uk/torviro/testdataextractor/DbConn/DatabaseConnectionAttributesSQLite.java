/*
 * SQLite variant: the URL is jdbc:sqlite: followed by the directory field, for example
 * jdbc:sqlite:data/test.db, and the driver class is org.sqlite.JDBC.
 */
package co.uk.torviro.testdataextractor.DbConn;

public class DatabaseConnectionAttributesSQLite extends DatabaseConnectionAttributes
{
    public DatabaseConnectionAttributesSQLite(DatabaseConnectionDetails dbDetails)
    {
        super(dbDetails);
    }
    
    @Override
    final protected String buildServerString()
    {
        String dbServer = "jdbc:sqlite:"
                + dbDetails.getDatabaseDirectory();
        return dbServer;
    }
    
    @Override
    final protected String getDriverName()
    {
        return "org.sqlite.JDBC";
    }

}
