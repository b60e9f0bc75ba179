package co.uk.torviro.testdataextractorclient.controls.dto;

import java.util.ArrayList;

// The interface that should be implemented by the caller to supply schema, table and column names.
public interface ColumnObfuscationDetailsListGetData {
    ArrayList<String> getSchemaList();

    /**
     * Returns the tables of the given schema; columns are looked up by both schema and table.
     */
    ArrayList<String> getTableList(String schemaName);

    ArrayList<String> getColumnList(String schemaName, String tableName);
}
