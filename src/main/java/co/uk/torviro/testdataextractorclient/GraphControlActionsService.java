/*
 * Relays requests from the schema graph controls to the main client controller. Table queries and
 * detail lookups call the controller's extraction project directly on the calling thread, while
 * analysis and graph printing are handed to controller methods. A lookup that throws SQLException
 * is logged at SEVERE level, and nothing further happens for that request.
 */
package co.uk.torviro.testdataextractorclient;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractorclient.controls.SchemaGraphAPI;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;
import co.uk.torviro.testdataextractorclient.dialogs.QuickTableQueryDisplayDialog;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.scene.Node;

/** Implementation class exposing various methods to be called by the
 * graph controls
 */
public class GraphControlActionsService implements GraphControlActions {

   /**
    * This is the only collaborator: every action reads the project from it or delegates to it.
    */
   private final MainClientFXMLController mainClient;

   public GraphControlActionsService(MainClientFXMLController client) {
      mainClient = client;
   }

   @Override
   public void queryTableData(String schemaName, String tableName) {
      try {
         DbTable table = mainClient.getExtractorProject()
                 .getTableDetails(schemaName, tableName);
         // run the query
         ObservableList<ObservableList> tableDataResults
                 = mainClient.getExtractorProject().doQuickTableQuery(table);
         // The dialog is built only after both the lookup and the query return, so a failure in
         // either means no dialog opens.
         QuickTableQueryDisplayDialog tableDetailsDialog = new QuickTableQueryDisplayDialog(table);
         tableDetailsDialog.updateQueryResults(tableDataResults);
         // showAndWait blocks this method until the user closes the dialog.
         tableDetailsDialog.showAndWait();
      } catch (SQLException ex) {
         Logger.getLogger(GraphControlActionsService.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   @Override
   public void analyseTable(String schemaName, String tableName) {
      System.out.println(String.format("Analyse Table :%1s.%2s", schemaName, tableName));
      SimpleSchemaTable sst = new SimpleSchemaTable(schemaName, tableName);
      mainClient.runTableAnalysis(sst);
   }

   @Override
   public void showTableDetails(String schemaName, String tableName) {
      try {
         DbTable table = mainClient.getExtractorProject()
                 .getTableDetails(schemaName, tableName);
         // The name is taken from the looked-up table rather than from the argument, so the
         // details display uses the name as the project reports it.
         SimpleSchemaTable sst = new SimpleSchemaTable(schemaName, table.getTableName());
         mainClient.displayTableDetails(sst);
      } catch (SQLException ex) {
         Logger.getLogger(GraphControlActionsService.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   @Override
   public void printGraph(SchemaGraphAPI schemaGraph) {
      // Only the graph's display node is passed on for printing, not the graph object itself.
      Node node = schemaGraph.getDisplayScene();
      mainClient.printGraphDisplay(node);
   }
}
