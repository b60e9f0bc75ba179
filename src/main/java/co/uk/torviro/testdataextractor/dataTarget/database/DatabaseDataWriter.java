/*
 * Writes extracted rows into a target database over one JDBC connection, and the calls must come
 * in order. initialise builds the connection factory from the options' database target, and
 * openTarget takes a connection with auto-commit off. The pre-formatted writeTableRowData and
 * outputDDLSql then run statements through executeSQL, and closeTarget commits and closes every
 * connection of the factory. Row inserts and DDL share that single transaction until the commit.
 */
package co.uk.torviro.testdataextractor.dataTarget.database;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionFactory;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes extracted data to a target database.
 *
 */
public class DatabaseDataWriter extends DataExtractTarget {

    private DatabaseConnectionFactory dbConnFactory;
    /**
     * Null until openTarget runs; executeSQL dereferences it, so any write before openTarget
     * throws NullPointerException.
     */
    Connection targetDbConn;

    @Override
    public void initialise(DataTargetOptions options) {
        dbConnFactory = new DatabaseConnectionFactory(options.getDatabaseTarget());
    }

    @Override
    public void openTarget() {
        try {
            this.targetDbConn = dbConnFactory.getDatabaseConnection();
            // All rows are written in one transaction, committed by closeTarget.
            this.targetDbConn.setAutoCommit(false);
        } catch (SQLException ex) {
            Logger.getLogger(DatabaseDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            // Rethrown unchecked, so the run stops when no connection can be obtained.
            throw new RuntimeException(ex);
        }
    }

    /**
     * The commit comes before closeAllConnections so inserted rows persist. A failed commit throws
     * after the connections are closed.
     */
    @Override
    public void closeTarget() {
        try {
            this.targetDbConn.commit();
        } catch (SQLException ex) {
            Logger.getLogger(DatabaseDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        } finally {
            this.dbConnFactory.closeAllConnections();
        }
    }

    @Override
    public void writeTableRowData(DbTable table, ResultSetMetaData rsmd, ResultSet rs) throws SQLException {
        try {
            writeRowLeadingInfo(table, rsmd);
            writeRowTrailingInfo(table, rsmd);
        } catch (IOException ex) {
            Logger.getLogger(DatabaseDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    
    @Override
    public void writeTableRowData(DbTable table, String preFormattedRowData) throws SQLException {
        
        // Builds INSERT INTO schema.table (columns) VALUES(data) and inserts the row text as it
        // is, so that text must already be comma-separated SQL literals in column-clause order.
        // Example: schema S, table T, column clause A,B and data 1,'x' give INSERT INTO S.T (A,B)
        // VALUES(1,'x').
        StringBuilder insertSql = new StringBuilder();
        
        insertSql.append("INSERT INTO ");
        insertSql.append(table.getSchemaName());
        insertSql.append(".");
        insertSql.append(table.getTableName());
        insertSql.append(" (");
        insertSql.append(table.getColumnClause());
        insertSql.append(") VALUES(");
        insertSql.append(preFormattedRowData);
        
        insertSql.append(")");
        // An SQLException from the statement reaches the caller unchanged, and the transaction is
        // left uncommitted.
        executeSQL(insertSql.toString());
    }
    
    @Override
    public void outputDDLSql(String preformattedSQL) {
	// The SQLException is wrapped unchecked because the overridden method declares no checked
	// exceptions.
	try {
            executeSQL(preformattedSQL);
        } catch (SQLException ex) {
            Logger.getLogger(DatabaseDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The statement is closed after it runs, and on failure before the exception reaches the
     * caller.
     */
    private void executeSQL(String query) throws SQLException {
        try (Statement stmt = targetDbConn.createStatement()) {
            stmt.executeUpdate(query);
        }
    }
}
