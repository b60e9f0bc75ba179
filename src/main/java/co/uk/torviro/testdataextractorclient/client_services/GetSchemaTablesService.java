package co.uk.torviro.testdataextractorclient.client_services;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractorclient.MainClientFXMLController;
import co.uk.torviro.testdataextractorclient.controls.dto.NewSchemaUpdatesCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

/** This class encapsulates the service for obtaining the schema tables from 
 * the database instance, responding to the selection of a particular database 
 * schema within the MainClientFXMLController closure
 * 
 */
public class GetSchemaTablesService extends Service<ObservableList<DbTable>> {

   private final MainClientFXMLController mainClientController;
   /**
    * The schema, project and callback must all be set before start. The task reads them on a
    * background thread when call() runs, not when the task is created.
    */
   private DbSchema dbSchema;
   private ExtractionProjectInstance extractorProject;
   private NewSchemaUpdatesCallback schemaUpdateCallbackInterface;

    /** Hidden default constructor; the service must be linked to the main GUI
    */
   private GetSchemaTablesService() {
      mainClientController = null;
   }
   
   /** Class constructor linking task to the main application client GUI
    * 
    * @param mainClientController  Reference to the main GUI
    */
   public GetSchemaTablesService(MainClientFXMLController mainClientController) {
      this.mainClientController = mainClientController;
      this.setOnFailed(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            mainClientController.setAppStatusFailed("Table List Failed");
         }
      });
      this.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            performGetSchemaTablesSucceeded(t);
         }
      });
   }

    /** Sets the schema whose tables are to be listed
     *
     * @param schema Schema to be queried for its tables
     */
   public final void setSchema(DbSchema schema) {
      dbSchema = schema;
   }

    /** Set up links within the database project instance
     *
     * @param project Project instance
     */
   public final void setProjectDetails(ExtractionProjectInstance project) {
      extractorProject = project;
   }

   public NewSchemaUpdatesCallback getSchemaUpdateCallbackInterface() {
      return schemaUpdateCallbackInterface;
   }

   public void setSchemaUpdateCallbackInterface(NewSchemaUpdatesCallback schemaUpdateCallbackInterface) {
      this.schemaUpdateCallbackInterface = schemaUpdateCallbackInterface;
   }
   
   @Override
   protected Task<ObservableList<DbTable>> createTask() {
      // A new Task is created on every start, because a javafx Task can run only once.
      return new Task<ObservableList<DbTable>>() {
         @Override
         protected ObservableList<DbTable> call() throws SQLException {
            // An exception from getTableList fails the service, so onFailed sets "Table List
            // Failed" and the callback is not invoked.
            return FXCollections.observableArrayList(extractorProject
                            .getTableList(dbSchema));
         }
      };
   }

   private void performGetSchemaTablesSucceeded(WorkerStateEvent t) {
      System.out.println("PerformGetSchemaTablesSucceeded:" + t.getSource().getValue());
      ArrayList<DbTable> tableList = new ArrayList<>();
      // The event source is a wildcard-typed Worker, hence the unchecked cast. The list is copied
      // into a plain ArrayList for the callback.
      tableList.addAll((Collection<? extends DbTable>) t.getSource().getValue());
      // The callback is given the tables before the status goes quiet. A null callback would throw
      // here and leave the status busy.
      this.getSchemaUpdateCallbackInterface().updateSchemaTableList(tableList);
      mainClientController.setAppStatusQuiet();
   }

}
