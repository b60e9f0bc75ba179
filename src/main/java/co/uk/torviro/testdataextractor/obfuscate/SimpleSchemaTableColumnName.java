package co.uk.torviro.testdataextractor.obfuscate;

/**
 * Names one column by schema, table and column name. Matching is done on the public fields.
 */
public class SimpleSchemaTableColumnName {
    public String schemaName;
    public String tableName;
    public String columnName;

    /**
     * Empty constructor required for XML generation/construction
     */
    public SimpleSchemaTableColumnName() {
    }

    public SimpleSchemaTableColumnName(String schemaName, String tableName, String columnName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columnName = columnName;
    }
}
