/*
 * Fetches the list of database schemas on a background thread and hands it to a callback. The
 * project and the callback must both be set before start. call() reads the project to build the
 * schema list. The success handler, run on the JavaFX application thread, copies the result into
 * an ArrayList, passes it to the callback's refreshedSchemaListObtained and sets the status quiet.
 * A failure, such as an SQLException from buildSchemaList, sets the status failed with a fixed
 * message, and the callback is not called.
 */
package co.uk.torviro.testdataextractorclient.client_services;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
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

class GetSchemaListService extends Service<ObservableList<DbSchema>> {

   private final MainClientFXMLController mainClientController;
   private ExtractionProjectInstance extractorProject;
   private NewSchemaUpdatesCallback schemaUpdateCallbackInterface;

   /**
    * This leaves the controller null, so only the public constructor yields a usable service.
    */
   private GetSchemaListService() {
      mainClientController = null;
   }

   public GetSchemaListService(MainClientFXMLController mainClientController) {
      this.mainClientController = mainClientController;
      // The handlers are registered once here and are kept across every reset, so each run reports
      // through them.
      this.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            System.out.println("PerformGetSchemaList.GetSchemaList done:"
                    + t.getSource().getValue());
            getSchemaListSucceeded(t);
         }
      });
      this.setOnFailed(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            mainClientController.setAppStatusFailed("Schema List Failed");
         }
      });
   }

   public final void setProjectDetails(ExtractionProjectInstance project) {
      extractorProject = project;
   }

   @Override
   protected Task<ObservableList<DbSchema>> createTask() {
      return new Task<ObservableList<DbSchema>>() {
         @Override
         protected ObservableList<DbSchema> call() throws SQLException {
            // Wrapping the result in an observable list matches the service's declared result
            // type; the handler later copies it back out.
            return FXCollections.observableArrayList(extractorProject
                            .buildSchemaList());
         }
      };
   }

   public NewSchemaUpdatesCallback getSchemaUpdateCallbackInterface() {
      return schemaUpdateCallbackInterface;
   }

   public void setSchemaUpdateCallbackInterface(NewSchemaUpdatesCallback schemaUpdateCallbackInterface) {
      this.schemaUpdateCallbackInterface = schemaUpdateCallbackInterface;
   }

   private void getSchemaListSucceeded(WorkerStateEvent t) {
      ArrayList<DbSchema> schemaList = new ArrayList<>();
      // The event source is this service, so its value is the list returned by call(); the copy
      // gives the callback a plain ArrayList.
      schemaList.addAll((Collection<? extends DbSchema>) t.getSource().getValue());
      getSchemaUpdateCallbackInterface().refreshedSchemaListObtained(schemaList);
      mainClientController.setAppStatusQuiet();
   }
}
