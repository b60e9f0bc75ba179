package co.uk.torviro.testdataextractorclient;

import co.uk.torviro.testdataextractorclient.controls.SchemaGraphAPI;

/** Provides a callback through which schema graph controls can request actions
 * to be undertaken within the parent application. This is implemented by the
 * parent Main Client Controller GUI interface. Various public methods exposed by
 * the service implementation class can be called by the schema graph controls
 */
public interface GraphControlActions {

   /** Initiates a quick query of specified table and displays the results
    *
    * @param schemaName the name of the schema holding the individual table
    * @param tableName the name of the individual table to be queried
    */
   public void queryTableData(String schemaName, String tableName);

   /** Initiates a full analysis of the specified table
    *
    * @param schemaName the name of the schema holding the individual table
    * @param tableName the name of the individual table to be analysed
    */
   public void analyseTable(String schemaName, String tableName);

   /** Displays the details for the specified table
    *
    * @param schemaName the name of the schema holding the individual table
    * @param tableName the name of the individual table to be viewed
    */
   public void showTableDetails(String schemaName, String tableName);

   /** Print the current graph
    *
    * @param schemaGraph The current graph object to be used as the source of
    * The print graph
    */
   public void printGraph(SchemaGraphAPI schemaGraph);
}
