/*
 * MySQL variant: builds a network URL from host, port and name, and names the MySQL JDBC driver
 * class.
 */
package co.uk.torviro.testdataextractor.DbConn;

public class DatabaseConnectionAttributesMySql extends DatabaseConnectionAttributes
{
    public DatabaseConnectionAttributesMySql(DatabaseConnectionDetails dbDetails)
    {
        super(dbDetails);
    }
    
    @Override
    final protected String buildServerString()
    {
        String dbServer = "jdbc:mysql://"
                + dbDetails.getDatabaseHost() + ":"
                + dbDetails.getDatabasePort() + "/"
                + dbDetails.getDatabaseName()
                + "?databaseTerm=SCHEMA";
        return dbServer;
    }
    
    @Override
    final protected String getDriverName()
    {
        return "com.mysql.jdbc.Driver";
    }

}
