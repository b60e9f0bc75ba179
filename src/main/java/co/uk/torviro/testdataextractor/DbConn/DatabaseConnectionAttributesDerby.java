/*
 * Derby variant: the URL is jdbc:derby: followed by the database directory, so directory data/test
 * gives jdbc:derby:data/test. It also supplies the ;create=true suffix and the embedded driver
 * class.
 */
package co.uk.torviro.testdataextractor.DbConn;

public class DatabaseConnectionAttributesDerby extends DatabaseConnectionAttributes
{
    public DatabaseConnectionAttributesDerby(DatabaseConnectionDetails dbDetails)
    {
        super(dbDetails);
    }
    
    @Override
    final protected String buildServerString()
    {
        String dbServer = "jdbc:derby:" + dbDetails.getDatabaseDirectory();
        return dbServer;
    }

    @Override
    protected String buildCreateNewDBCmdString()
    {
        return ";create=true";
    }

    @Override
    final protected String getDriverName()
    {
        return "org.apache.derby.jdbc.EmbeddedDriver";
    }

}
