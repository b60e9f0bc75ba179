/*
 * Base set of database-specific connection settings. It holds the shared connection details and
 * returns an empty URL, an empty create suffix, an empty driver name and false for both flags.
 * Each subclass overrides only what its database needs.
 */
package co.uk.torviro.testdataextractor.DbConn;

public class DatabaseConnectionAttributes
{
    protected DatabaseConnectionDetails dbDetails;

    public DatabaseConnectionAttributes()
    {
    }
    
    public DatabaseConnectionAttributes(DatabaseConnectionDetails dbDetails)
    {
        this.dbDetails = dbDetails;
    }

    public void setDatabaseConnectionDetails(DatabaseConnectionDetails dbDetails)
    {
        this.dbDetails = dbDetails;
    }
    
    /**
     * The result comes from buildServerString, so a subclass changes the URL by overriding that
     * method.
     */
    public String getConnectionString()
    {
        return buildServerString();
    }

    protected String buildServerString()
    {
        String dbServer = "";
        return dbServer;
    }

    protected String buildCreateNewDBCmdString()
    {
        return "";
    }

    protected String getDriverName()
    {
        return "";
    }

    public boolean requireRemarksFlag()
    {
        return false;
    }
    
    public boolean canBuildCommentOnCmd()
    {
        return false;
    }
    
}
