package co.uk.torviro.testdataextractorclient.controls.dto;

// The interface that should be implemented by the caller so we know when to action
public interface SchemaTreeViewCallback {
    void databaseInstanceSelected(ProjectDatabaseDetail databaseDetail);
    void schemaSelected(String schemaName);
    void displayTableDetails(SimpleSchemaTable schemaTable);
    void setExtractionStartingTable(SimpleSchemaTable simpleSchemaTable);

    /**
     * Actions on one table chosen in the tree: highlight it in the graph or analyse it.
     */
    void highlightTableInGraph(SimpleSchemaTable selectedTable);
    void analyseTable(SimpleSchemaTable selectedTable);
}
