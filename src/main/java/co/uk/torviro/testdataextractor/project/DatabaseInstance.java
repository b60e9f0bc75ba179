/*
 * Wraps one source database. updateDatabaseDetails must run first, because it sets the model, the
 * connection details, a connection factory and the Dal that every metadata and query method goes
 * through. Each metadata call takes a connection from the factory and hands its DatabaseMetaData
 * to the Dal, so the only state kept here is the model and a cached schema list.
 * closeDatabaseConnections hands the release of connections back to the factory.
 */
package co.uk.torviro.testdataextractor.project;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionFactory;
import co.uk.torviro.testdataextractor.dal.Dal;
import co.uk.torviro.testdataextractor.dal.DalFactory;
import co.uk.torviro.testdataextractor.databaseModels.DatabaseModel;
import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKeyReference;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.databaseModels.DbPrimaryKey;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One source database of a project: its connection details, its connection factory, the Dal for
 * its type and the model of its analysed tables. Metadata is read through the Dal.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class DatabaseInstance {

    /**
     * Row limit handed to the Dal when it builds the quick preview query for a table.
     */
    private static final int QUICK_QUERY_ROWS = 100;

    private DatabaseConnectionDetails sourceDbConnectionDets;
    private DatabaseConnectionFactory factory;
    private Dal dal;
    private DatabaseModel dbModel;
    /**
     * Cache behind getSchemaList: null means the schemas have not been read yet.
     * updateDatabaseDetails resets it so that a new source's schemas are read again.
     */
    private ArrayList<DbSchema> schemaList;

    public DatabaseInstance() {
    }

    public void updateDatabaseDetails(DatabaseModel dbModel, DatabaseConnectionDetails dbConnDets) {
        this.dbModel = dbModel;
        this.sourceDbConnectionDets = dbConnDets;
        this.factory = new DatabaseConnectionFactory(dbConnDets);
        this.dal = DalFactory.getDbSpecificDal(dbConnDets);
        this.schemaList = null;
    }

    /**
     * Name of the source, built from its type and location, e.g. "Derby:/data/db" or
     * "MySQL:localhost:3306/test".
     */
    public String getInstanceName() {
        DatabaseConnectionDetails d = sourceDbConnectionDets;
        // A non-empty directory is used as the location; with a null or empty directory, host,
        // port and name are joined as host:port/name instead.
        String location = d.getDatabaseDirectory() != null && !d.getDatabaseDirectory().isEmpty()
                ? d.getDatabaseDirectory()
                : d.getDatabaseHost() + ":" + d.getDatabasePort() + "/" + d.getDatabaseName();
        return d.getDatabaseType() + ":" + location;
    }

    public DatabaseConnectionDetails getSourceDbConnectionDets() {
        return sourceDbConnectionDets;
    }

    public DatabaseModel getDbModel() {
        return dbModel;
    }

    /**
     * Hands the work to the model's clearAllSchemaTables and leaves the connection details, Dal
     * and cached schema list as they are.
     */
    public void resetDatabaseModel() {
        dbModel.clearAllSchemaTables();
    }

    /**
     * Every metadata method gets its DatabaseMetaData from the factory's connection here, so
     * connection handling stays inside DatabaseConnectionFactory.
     */
    private DatabaseMetaData getMetaData() throws SQLException {
        return factory.getDatabaseConnection().getMetaData();
    }

    public List<DbColumn> getTableColumns(String schemaName, String tableName) throws SQLException {
        return dal.getTableColumns(getMetaData(), schemaName, tableName);
    }

    public DbPrimaryKey getTablePK(DbTable table) throws SQLException {
        return dal.extractPrimaryKey(table.getSchemaName(), table.getTableName(), getMetaData());
    }

    public List<DbForeignKey> extractFKs(DbTable table) throws SQLException {
        // Declared keys and the ones from extractUniqueFKs are read through the same metadata
        // object and returned in one new list, declared keys first.
        DatabaseMetaData dmd = getMetaData();
        ArrayList<DbForeignKey> fks = new ArrayList<>(dal.extractFKs(table, dmd));
        fks.addAll(dal.extractUniqueFKs(table, dmd));
        return fks;
    }

    public List<DbForeignKeyReference> extractFKRefs(DbTable table) throws SQLException {
        return new ArrayList<>(dal.extractFKRefs(table, getMetaData()));
    }

    public DbTable lookupTable(String schemaName, String tableName) {
        return dbModel.lookUpTable(schemaName, tableName);
    }

    /**
     * The result set is left open for the caller to read and close.
     */
    public ResultSet runQuery(String sql) throws SQLException {
        return dal.runQuery(factory.getDatabaseConnection(), sql);
    }

    public String buildFormattedColumnValue(Object value, int javaSqlType) {
        return dal.buildFormattedColumnValue(value, javaSqlType);
    }

    public String columnTypeAsText(DbColumn column) {
        return dal.columnTypeAsText(column);
    }

    public List<DbSchema> buildSchemaList() throws SQLException {
        // Always reads the schemas again and replaces the cache, unlike getSchemaList, which
        // reuses it.
        schemaList = new ArrayList<>(dal.getSchemas(getMetaData()));
        return schemaList;
    }

    /**
     * Reads the schemas only when the cache is null: on first use, after updateDatabaseDetails, or
     * after setSchemaList(null). Later calls return the same list object.
     */
    public List<DbSchema> getSchemaList() throws SQLException {
        if (schemaList == null) {
            buildSchemaList();
        }
        return schemaList;
    }

    public void setSchemaList(ArrayList<DbSchema> schemaList) {
        this.schemaList = schemaList;
    }

    /**
     * Searches only the cached list and reads no metadata. It returns null both before any schemas
     * are read and when no name is an exact, case-sensitive match.
     */
    public DbSchema lookupSchemaFromName(String schemaName) {
        if (schemaList != null) {
            for (DbSchema schema : schemaList) {
                if (schema.getSchemaName().equals(schemaName)) {
                    return schema;
                }
            }
        }
        return null;
    }

    public List<DbTable> getTableList(DbSchema schema) throws SQLException {
        return new ArrayList<>(dal.getSchemaTables(getMetaData(), schema));
    }

    public DbTable getTableDetails(String schemaName, String tableName) throws SQLException {
        return dal.getTableDetails(getMetaData(), schemaName, tableName);
    }

    /**
     * The Dal builds SQL limited to QUICK_QUERY_ROWS rows; as with runQuery, the result set is
     * left open for the caller.
     */
    public ResultSet getTableQuickQueryData(DbTable table) throws SQLException {
        return runQuery(dal.buildQuickDataQuery(table, QUICK_QUERY_ROWS));
    }

    /**
     * Adds the key to its table in the model, when that table has been analysed.
     */
    public void addLogicalForeignKey(LogicalForeignKey lfk) {
        // Only a table already in the model gets the key; for any other table the call does
        // nothing and reports nothing.
        DbTable table = dbModel.lookUpTable(lfk.getSchemaName(), lfk.getTableName());
        if (table != null) {
            // Builds the key from the logical key's name and parent table, copies its column pairs
            // in list order, and marks it logical before attaching it to the child table.
            DbForeignKey fk = new DbForeignKey(lfk.getForeignKeyName(), lfk.getForeignKeyTableSchema(), lfk.getForeignKeyTableName());
            for (DbMatchedColumns mc : lfk.getColumns()) {
                fk.addColumn(mc.getLocalColumnName(), mc.getForeignColumnName());
            }
            fk.setLogicalFK(true);
            table.addForeignKey(fk);
        }
    }

    public void closeDatabaseConnections() {
        factory.closeAllConnections();
    }
}
