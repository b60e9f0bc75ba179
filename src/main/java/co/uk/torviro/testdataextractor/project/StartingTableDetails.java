package co.uk.torviro.testdataextractor.project;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import javax.xml.bind.annotation.XmlTransient;

/**
 * This class identifies the table that will be the starting point for a data extract.
 * It is this table that initialises traversal from down each map from.
 */
public class StartingTableDetails {
    private String schema;
    private String tableName;
    private String databaseInstanceName;
    /**
     * Starts as an empty object because copyFrom calls into it without a null check.
     */
    private StartingTableWhereClause whereClauseDetails = new StartingTableWhereClause();

    /**
     * Defaults to false, so the starting table's own data is extracted unless this is set.
     */
    private boolean ignoreStartingTableData;
    /**
     * Both the field and its getter are excluded from XML. The model table is resolved at run time
     * and never saved in the project file.
     */
    @XmlTransient
    private DbTable startingTable;

    /**
     * @return the schema of the Database table that is the starting point for the extraction process
     */
    public String getSchema() {
        return schema;
    }

    /**
     * @param schema the Table Schema - sometimes refered to as the Database Owner
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * @return the tableName of the Database table that is the starting point for the extraction process
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @param tableName the name of the Database Table that will be this "Starting Table".
     * This is the table that the DB backup traversal will start from and search out for data to download
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
        // A new name invalidates the resolved model table. It stays null until setStartingTable is
        // called again.
        startingTable = null;
    }

    /**
     * @return the Name of the source system Database Instance.
     * This is the name that Test Data Extractor uses to reference the Server details where this Starting table resides
     */
    public String getDatabaseInstanceName() {
        return databaseInstanceName;
    }

    /**
     * @param databaseInstanceName the Name Test Data Extractor will refer to the database instance in 
     * which this Starting Table resides within. 
     */
    public void setDatabaseInstanceName(String databaseInstanceName) {
        this.databaseInstanceName = databaseInstanceName;
    }

    /**
     * @return the details specifying the WHERE clause used to extract data from the starting table
     */
    public StartingTableWhereClause getWhereClauseDetails() {
        return whereClauseDetails;
    }

    /**
     * @param whereClauseDetails the detail used to specify the WHERE clause during data extraction from the starting table to process
     */
    public void setWhereClauseDetails(StartingTableWhereClause whereClauseDetails) {
        this.whereClauseDetails = whereClauseDetails;
    }

    /**
     * @return The representation of the Starting Table within the Model of the Database so that Metadata 
     * about this table can be obtained
     */
    @XmlTransient
    public DbTable getStartingTable() {
        return startingTable;
    }

    /**
     * @param startingTable the Representation of the Database Table, in the Model of the Database, that 
     * is the Starting Table for the Data extraction process.
     */
    public void setStartingTable(DbTable startingTable) {
        this.startingTable = startingTable;
    }

    /**
     * @return Whether the data contained within the table should be ignored. 
     * If this is set to true then no data is extracted from this table, however it may still have children downloaded as per the configuration
     */
    public boolean isIgnoreStartingTableData() {
        return ignoreStartingTableData;
    }

    /**
     * @param ignoreStartingTableData Set whether the data contained within the table should be ignored. 
     * If this is set to true then no data is extracted from this table, however it may still have children downloaded as per the configuration
     */
    public void setIgnoreStartingTableData(boolean ignoreStartingTableData) {
        this.ignoreStartingTableData = ignoreStartingTableData;
    }

    /**
     * Copy the Properties of another StartingTableDetails instance into this object's instance
     * @param fromOther - the other StartingTableDetails object to Duplicate into this object's instance
     */
    public void copyFrom(StartingTableDetails fromOther) {
        // A null in the source keeps the current value, so copyFrom can fill in fields but never
        // clear them. For example, a source with schema null and tableName "ORDERS" keeps this
        // schema and changes only the table name.
        schema = fromOther.getSchema() == null ? schema : fromOther.getSchema();
        tableName = fromOther.getTableName() == null ? tableName : fromOther.getTableName();
        databaseInstanceName = fromOther.getDatabaseInstanceName() == null ? databaseInstanceName : fromOther.getDatabaseInstanceName();
        // Always copied, because a primitive has no unset state to skip.
        ignoreStartingTableData = fromOther.isIgnoreStartingTableData();
        
        // The resolved startingTable is never copied, so it keeps whatever this instance already
        // held.
        whereClauseDetails.copyFrom(fromOther.getWhereClauseDetails());
    }
}
