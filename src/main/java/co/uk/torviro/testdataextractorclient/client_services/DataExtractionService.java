package co.uk.torviro.testdataextractorclient.client_services;

import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractorclient.MainClientFXMLController;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

/** This class encapsulates the service for performing a total extraction opera
 * tion from the database (as controlled by the ExtractionProjectInstance class)
 * This encapsulates the mechanism for performing the data extraction opera
 * tion in a background thread, such that the client application will continue
 * to be responsive to the user while data extraction occurs
 */
public class DataExtractionService extends Service<String> {

   private final MainClientFXMLController mainClientController;
   private ExtractionProjectInstance extractorProject;

    /** Hidden default constructor; the service must be linked to the main GUI
    */
   private DataExtractionService() {
      mainClientController = null;
   }

    /** Class constructor linking service to the main application
     * 
     * @param mainClientController  Reference to the main GUI
     */
   public DataExtractionService(MainClientFXMLController mainClientController) {
      this.mainClientController = mainClientController;
      // Both handlers run on the JavaFX application thread, where the status methods update the
      // GUI.
      this.setOnFailed(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            mainClientController.setAppStatusFailed("Data Extraction Failed");
         }
      });
      this.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            System.out.println("Data Extraction done:" + t.getSource().getValue());
            performDataExtractionSucceeded(t);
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

   @Override
   protected Task<String> createTask() {
      return new Task<String>() {
         @Override
         protected String call() throws Exception {
            String analysisResult;
            // An exception from the extraction is logged and rethrown, so the task fails and the
            // error reaches onFailed.
            try {
               extractorProject.performDataExtraction();
               analysisResult = "OK";
            } catch (Exception ex) {
               Logger.getLogger(ClientServices.class.getName()).log(Level.SEVERE, null, ex);
               throw ex;
            }
            return analysisResult;
         }
      };
   }


   /**
    * The status returns to quiet. The result value, "OK", is not inspected.
    */
   private void performDataExtractionSucceeded(WorkerStateEvent t) {
      mainClientController.setAppStatusQuiet();
   }

}
