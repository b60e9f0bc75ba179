package co.uk.torviro.testdataextractorclient.controls.dto;

import co.uk.torviro.testdataextractor.databaseModels.SimpleTableName;

/**
 * A schema and table name as the client's controls pass them around.
 */
public class SimpleSchemaTable extends SimpleTableName {

    public SimpleSchemaTable() {
        super(null, null);
    }

    public SimpleSchemaTable(String schemaName, String tableName) {
        super(schemaName, tableName);
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * True only when both names are set and not empty.
     */
    public boolean isTableDefined() {
        return schemaName != null && !schemaName.isEmpty() && tableName != null && !tableName.isEmpty();
    }
}
