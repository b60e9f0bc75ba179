/*
 * Oracle variant: builds a thin-driver URL from host, port and service name and returns true for
 * both flags. When the remarks flag is true, the factory casts its connection to OracleConnection
 * and turns on remarks reporting.
 */
package co.uk.torviro.testdataextractor.DbConn;

public class DatabaseConnectionAttributesOracle extends DatabaseConnectionAttributes
{
    public DatabaseConnectionAttributesOracle(DatabaseConnectionDetails dbDetails)
    {
        super(dbDetails);
    }
    
    @Override
    final protected String buildServerString()
    {
        // For example, host db1, port 1521 and name ORCL give jdbc:oracle:thin:@//db1:1521/ORCL.
        String dbServer = "jdbc:oracle:thin:@//"
                + dbDetails.getDatabaseHost() + ":"
                + dbDetails.getDatabasePort() + "/"
                + dbDetails.getDatabaseName();
        return dbServer;
    }
    
    @Override
    final protected String getDriverName()
    {
        return "oracle.jdbc.driver.OracleDriver";
    }

    @Override
    public boolean requireRemarksFlag()
    {
        return true;
    }
    
    @Override
    public boolean canBuildCommentOnCmd()
    {
        return true;
    }

}
