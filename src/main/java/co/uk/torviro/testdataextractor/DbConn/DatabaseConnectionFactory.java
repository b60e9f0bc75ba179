/*
 * Opens JDBC connections from a set of connection details and keeps one shared connection for
 * reuse. getDbSpecificAttributes maps the type label to an attributes subclass.
 * createDatabaseConnection uses that subclass to load the driver class, build the URL and decide
 * whether to switch on Oracle remarks reporting. Both getDatabaseConnection overloads return the
 * cached connection while it is open and valid, and otherwise replace it; closeAllConnections
 * closes it and clears it.
 */
package co.uk.torviro.testdataextractor.DbConn;

import co.uk.torviro.testdataextractor.project.EncryptedPassword;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;

public class DatabaseConnectionFactory
{
    /**
     * Set only by the one-argument constructor, and read by the no-argument getDatabaseConnection.
     */
    private DatabaseConnectionDetails databaseConnDets;

    private ArrayList<Connection> connectionPool = new ArrayList<>();

    /**
     * The single cached connection handed out by both getDatabaseConnection overloads.
     */
    private Connection singleCommonConnection = null;

    /**
     * This leaves the stored details null, so a later no-argument getDatabaseConnection reaches
     * getDatabaseType on null and fails.
     */
    public DatabaseConnectionFactory()
    {
    }

    public DatabaseConnectionFactory(DatabaseConnectionDetails connectionDetails)
    {
        databaseConnDets = connectionDetails;
        singleCommonConnection = null;
    }

    /**
     * A null type label throws NullPointerException at the string switch. A label matching no case
     * returns null.
     */
    public static DatabaseConnectionAttributes getDbSpecificAttributes(DatabaseConnectionDetails dBConnDets)
    {
        DatabaseConnectionAttributes dbAttributes = null;

        switch (dBConnDets.getDatabaseType())
        {
            case DatabaseConnectionDetails.dbOracle:
                dbAttributes = new DatabaseConnectionAttributesOracle(dBConnDets);
                break;
            case DatabaseConnectionDetails.dbDerby:
                dbAttributes = new DatabaseConnectionAttributesDerby(dBConnDets);
                break;
            case DatabaseConnectionDetails.dbMySql:
                dbAttributes = new DatabaseConnectionAttributesMySql(dBConnDets);
                break;
            case DatabaseConnectionDetails.dbSQLite:
                dbAttributes = new DatabaseConnectionAttributesSQLite(dBConnDets);
                break;
            case DatabaseConnectionDetails.dbOther:
                dbAttributes = new DatabaseConnectionAttributes(dBConnDets);
                break;
        }

        return dbAttributes;
    }
    
    /**
     * The dbDetails argument is used only when a new connection has to be opened. A cached
     * connection that is still valid is returned even if it was opened with different details.
     */
    public Connection getDatabaseConnection(DatabaseConnectionDetails dbDetails) throws SQLException
    {
        Connection SQLConnection = null;

        // isValid(0) waits without a timeout. A connection that fails the check is closed and
        // dropped so that a fresh one is opened below.
        if (singleCommonConnection != null && singleCommonConnection.isValid(0) == false)
        {
            singleCommonConnection.close();
            singleCommonConnection = null;
        }

        if (singleCommonConnection != null && singleCommonConnection.isClosed())
        {
            singleCommonConnection = null;
        }

        if (singleCommonConnection == null)
        {
            singleCommonConnection = createDatabaseConnection(dbDetails);
            SQLConnection = singleCommonConnection;
        }
        else
        {
            SQLConnection = singleCommonConnection;
        }

        return SQLConnection;
    }
    
    /**
     * This overload behaves the same way, but uses the details given to the constructor.
     */
    public Connection getDatabaseConnection() throws SQLException
    {
        Connection SQLConnection = null;

        if (singleCommonConnection != null && singleCommonConnection.isValid(0) == false)
        {
            singleCommonConnection.close();
            singleCommonConnection = null;
        }

        if (singleCommonConnection != null && singleCommonConnection.isClosed())
        {
            singleCommonConnection = null;
        }

        if (singleCommonConnection == null)
        {
            singleCommonConnection = createDatabaseConnection(databaseConnDets);
            SQLConnection = singleCommonConnection;
        }
        else
        {
            SQLConnection = singleCommonConnection;
        }

        return SQLConnection;
    }

    /**
     * Only the cached connection is closed. A failure to close is logged and leaves the field
     * unchanged.
     */
    public void closeAllConnections()
    {
        try
        {
            if (singleCommonConnection != null)
            {
                singleCommonConnection.close();
                singleCommonConnection = null;
            }
        }
        catch (SQLException ex)
        {
            Logger.getLogger(DatabaseConnectionFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens a new connection on every call. Returns null if the user name or password is null. An
     * SQLException is printed together with its chained exception and then rethrown, and any other
     * exception is printed and rethrown as an SQLException.
     */
    private Connection createDatabaseConnection(DatabaseConnectionDetails dbDetails) throws SQLException
    {
        Connection SQLConnection = null;
        
        // If the type label is unknown, this is null, and the call below throws
        // NullPointerException, which the general catch rethrows as an SQLException.
        DatabaseConnectionAttributes connectionAttributes = getDbSpecificAttributes(dbDetails);

        String dbServer = null;

        // Load JDBC Driver
        try
        {
            // A missing driver class is only printed, so the failure shows up afterwards when
            // DriverManager finds no driver for the URL.
            loadDriverClass(connectionAttributes);

            dbServer = connectionAttributes.getConnectionString();

            if (dbDetails.getUserName() != null && dbDetails.getPassword() != null)
            {
            // The stored password is decrypted here, so the plain text is used only for this call.
            SQLConnection = DriverManager.getConnection(dbServer, dbDetails.getUserName(), EncryptedPassword.decrypt(dbDetails.getPassword()));
            }

            // Only the Oracle attributes return true, so the cast to OracleConnection happens only
            // for Oracle connections.
            if (connectionAttributes.requireRemarksFlag() == true)
            {
                ((OracleConnection) SQLConnection).setRemarksReporting(true);
            }
        }
        catch (SQLException ex)
        {
            System.err.println("SQL Exception getting db connection: " + ex.toString());
            System.out.println("SQLException: " + ex.getMessage());
            System.out.println("SQLState: " + ex.getSQLState());
            System.out.println("VendorError: " + ex.getErrorCode());
            System.out.println("JDBC URL: " + dbServer);

            // Print out any chained exceptions associated with this.
            SQLException ex2 = ex.getNextException();
            // Only the first chained exception is printed; any further ones in the chain are not.
            if (ex2 != null)
            {
                System.err.println("2nd SQL Exception getting db connection: " + ex2.toString());

                System.out.println("SQLException: " + ex2.getMessage());
                System.out.println("SQLState: " + ex2.getSQLState());
                System.out.println("VendorError: " + ex2.getErrorCode());
            }
            // The original SQLException is rethrown unchanged, so callers see its SQLState and
            // vendor code.
            throw ex;
        }
        catch (Exception e)
        {
            System.err.println("Exception getting db connection: " + e.toString());
            // Runtime failures such as a NullPointerException also arrive here and reach the
            // caller as an SQLException that wraps them.
            throw new SQLException(e.toString(), e);
        }
        return SQLConnection;
    }


    /**
     * The tested connection can be the cached one, and try-with-resources closes it. The next
     * getDatabaseConnection call then detects the closed connection and opens a new one.
     */
    public boolean testDatabaseConnection(DatabaseConnectionDetails dbDetails)
    {

        boolean tested = false;

        try (Connection c = getDatabaseConnection(dbDetails))
        {
            // The result is false when the user name or password is null, because no connection is
            // opened in that case.
            tested = c != null;

            // the try with resources will close the connection 
        }
        catch (SQLException ex)
        {
            Logger.getLogger(DatabaseConnectionFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (Exception e)
        {
            Logger.getLogger(DatabaseConnectionFactory.class.getName()).log(Level.SEVERE, null, e);
        }

        return tested;
    }


    /**
     * A missing driver is reported on standard error and not thrown, so callers carry on.
     */
    private void loadDriverClass(DatabaseConnectionAttributes connectionAttributes)
    {
        String dbDriver = connectionAttributes.getDriverName();

        try
        {
            // force the db driver to be loaded
            Class.forName(dbDriver);
        }
        catch (ClassNotFoundException e)
        {
            System.err.println("Exception getting class loaded : " + e.toString());
        }
    }

    private Connection findUnusedConnection()
    {
        Connection unusedConnection = null;

        for (Connection c : connectionPool)
        {
            try
            {
                if (c.isClosed() == false)
                {
                }
            }
            catch (SQLException ex)
            {
                Logger.getLogger(DatabaseConnectionFactory.class.getName()).log(Level.SEVERE, null, ex);
            }

            try
            {
                if (c.isValid(0))
                {
                }
            }
            catch (SQLException ex)
            {
                Logger.getLogger(DatabaseConnectionFactory.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        return unusedConnection;
    }

}
