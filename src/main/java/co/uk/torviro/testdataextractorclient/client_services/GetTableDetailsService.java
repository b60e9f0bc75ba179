package co.uk.torviro.testdataextractorclient.client_services;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractorclient.MainClientFXMLController;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;
import co.uk.torviro.testdataextractorclient.dialogs.TableDetailsDialog;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

/** This class encapsulates the service for obtaining details of a particular 
 * table from the database instance, responding to the selection of a 
 * particular table of interest by the user. It would normally be called by 
 * a dialog class that must await the response
 * 
 */
public class GetTableDetailsService extends Service<DbTable> {

   private final MainClientFXMLController mainClientController;
   private ExtractionProjectInstance extractorProject;
   private SimpleSchemaTable requestedTable;
   /**
    * This is the dialog that receives the result. It must be set before start, because the success
    * handler calls it without a null check.
    */
   private TableDetailsDialog tableDetailsDialog;

    /** Hidden default constructor; the service must be linked to the main GUI
    */
   private GetTableDetailsService() {
      mainClientController = null;
   }
   
   /** Class constructor linking task to the main application client GUI
    * 
    * @param mainClientController  Reference to the main GUI
    */
   public GetTableDetailsService(MainClientFXMLController mainClientController) {
      this.mainClientController = mainClientController;
      this.setOnFailed(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            mainClientController.setAppStatusFailed("Get Table Details Failed");
         }
      });
      this.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            performGetTableDetailsSucceeded(t);
         }
      });
   }

    /** Set up links within the database project instance
     *
     * @param project Project instance
     */
   public final void setProjectDetails(ExtractionProjectInstance project) {
      extractorProject = project;
   }

    /** Identifies the table whose details should be obtained
     * 
     * @param table Table to be looked up
     */
   public final void setRequestedTable(SimpleSchemaTable table) {
      requestedTable = table;
   }

   @Override
   protected Task<DbTable> createTask() {
      return new Task<DbTable>() {
         @Override
         protected DbTable call() throws SQLException {
            // An SQLException is logged and rethrown. Like other exceptions, it then triggers
            // onFailed.
            DbTable analysisResult = null;
            try {
               // The requested table must be set before start, because it is dereferenced here on
               // the background thread.
               analysisResult = extractorProject.getTableDetails(
                       requestedTable.getSchemaName(),
                       requestedTable.getTableName());
            } catch (SQLException ex) {
               Logger.getLogger(ClientServices.class.getName()).log(Level.SEVERE, null, ex);
               throw ex;
            }
            return analysisResult;
         }
      };
   }

   public TableDetailsDialog getTableDetailsDialog() {
      return tableDetailsDialog;
   }

   public void setTableDetailsDialog(TableDetailsDialog tableDetailsDialog) {
      this.tableDetailsDialog = tableDetailsDialog;
   }

   private void performGetTableDetailsSucceeded(WorkerStateEvent t) {
      System.out.println("PerformGetTableDetailsSucceeded done:" + t.getSource().getValue());
      DbTable table = (DbTable)t.getSource().getValue();
      // This runs on the FX thread, so the dialog can update its controls directly.
      getTableDetailsDialog().updateDetails(table);
      mainClientController.setAppStatusQuiet();
   }

}
