package co.uk.torviro.testdataextractorclient.client_services;

import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractorclient.MainClientFXMLController;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

/** This class encapsulates the service for performing the database analysis 
 * operation on the database (as controlled by the ExtractionProjectInstance 
 * class). This encapsulates the mechanism for performing the table analysis
 * operation in a background thread, such that the client application will 
 * continue to be responsive to the user while table analysis occurs
 */
public class TableAnalysisService extends Service<String> {

   private final MainClientFXMLController mainClientController;
   private ExtractionProjectInstance extractorProject;

    /** Hidden default constructor; the service must be linked to the main GUI
    */
   private TableAnalysisService() {
      mainClientController = null;
   }

    /** Class constructor linking service to the main application
     * 
     * @param mainClientController  Reference to the main GUI
     */
   public TableAnalysisService(MainClientFXMLController mainClientController) {
      this.mainClientController = mainClientController;
      this.setOnFailed(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            mainClientController.setAppStatusFailed("Table Analysis Failed");
         }
      });
      this.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
         @Override
         public void handle(WorkerStateEvent t) {
            System.out.println("Table Analysis done:" + t.getSource().getValue());
            performTableAnalysisSucceeded(t);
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
            // An exception is logged and rethrown, so the task fails and analysis errors reach
            // onFailed.
            String analysisResult;
            try {
               extractorProject.performTableAnalysis();
               analysisResult = "OK";
            } catch (Exception ex) {
               Logger.getLogger(ClientServices.class.getName()).log(Level.SEVERE, null, ex);
               throw ex;
            }
            return analysisResult;
         }
      };
   }


   private void performTableAnalysisSucceeded(WorkerStateEvent t) {
      // call() returns "OK" when it does not throw, so equals is never called on null. Only "OK"
      // reports completion to the main client.
      if (t.getSource().getValue().equals("OK")) {
         mainClientController.runDatabaseAnalysisCompleted();
      }
      mainClientController.setAppStatusQuiet();
   }

}
