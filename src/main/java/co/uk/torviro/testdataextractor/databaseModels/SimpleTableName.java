package co.uk.torviro.testdataextractor.databaseModels;

/**
 * A schema and table name pair, e.g. a table still to be visited during analysis.
 */
public class SimpleTableName {

    protected String schemaName;
    protected String tableName;

    public SimpleTableName(String schemaName, String tableName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }
}
