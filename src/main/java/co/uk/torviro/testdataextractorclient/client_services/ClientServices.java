/*
 * Starts the client's background JavaFX services on request, with one service instance per kind of
 * work. Each perform method refuses to start a service that is already running. Otherwise it
 * resets the service, loads its inputs, marks the application busy and starts it. The services'
 * own success and failure handlers then report results and change the status again, so callers
 * here only trigger work or ask whether it is running.
 */
package co.uk.torviro.testdataextractorclient.client_services;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractorclient.MainClientFXMLController;
import co.uk.torviro.testdataextractorclient.controls.dto.NewSchemaUpdatesCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;
import co.uk.torviro.testdataextractorclient.dialogs.TableDetailsDialog;

/** wrapper class for various client services
 * 
 */
public class ClientServices {
   
   /**
    * Each service is built once here and reused for every request. Every perform method resets its
    * service before starting it again.
    */
   private final GetSchemaTablesService getSchemaTablesService;
   private final GetSchemaListService getSchemaListService;
   private final TableAnalysisService runTableAnalysisService;
   private final DataExtractionService dataExtractionService;
   private final GetTableDetailsService getTableDetailsService;
   /**
    * Used here only to flag the application busy just before a service starts.
    */
   private final MainClientFXMLController mainClientController;
   
   /** Class constructor linking services to the main application client GUI
    * 
    * @param mainClientController  Reference to the main GUI
    */
   public ClientServices(MainClientFXMLController mainClientController) {
      this.mainClientController = mainClientController;
      // All five services share this controller, and their handlers use it to set the status when
      // a run ends.
      getSchemaTablesService = new GetSchemaTablesService(mainClientController);
      getSchemaListService = new GetSchemaListService(mainClientController);
      runTableAnalysisService = new TableAnalysisService(mainClientController);
      dataExtractionService = new DataExtractionService(mainClientController);
      getTableDetailsService = new GetTableDetailsService(mainClientController);
   }
   
   public void performGetSchemaTables(DbSchema dbSchema, ExtractionProjectInstance extractorProject, 
           NewSchemaUpdatesCallback schemaUpdateCallbackInterface) {
      // A request that arrives while the task runs is dropped with a console message, not queued,
      // so the earlier run's inputs stay in effect.
      if (getSchemaTablesService.isRunning()) {
         System.out.println("Already running get schema tables task");
      } else {
         // reset returns a finished service to READY so start can run it again; the running check
         // above keeps reset from being called mid-run, where JavaFX rejects it.
         getSchemaTablesService.reset();
         // The inputs must be set before start, because the task reads these fields when it runs
         // on the background thread.
         getSchemaTablesService.setSchema(dbSchema);
         getSchemaTablesService.setProjectDetails(extractorProject);
         getSchemaTablesService.setSchemaUpdateCallbackInterface(schemaUpdateCallbackInterface);
         // Busy is set before start, so the success or failure handler, which sets the status to
         // quiet or failed, comes after it.
         mainClientController.setAppStatusBusy();
         getSchemaTablesService.start();
      }
   }
   
   public void performGetSchemaList(ExtractionProjectInstance extractorProject, 
           NewSchemaUpdatesCallback schemaUpdateCallbackInterface) {
      // With no database instance selected, the request is ignored silently, with no message and
      // no status change.
      if (extractorProject.getCurrentDatabaseInstanceSelection() != null) {
         if (getSchemaListService.isRunning()) {
            System.out.println("Already running get schema list task");
         } else {
            getSchemaListService.reset();
            getSchemaListService.setProjectDetails(extractorProject);
            getSchemaListService.setSchemaUpdateCallbackInterface(schemaUpdateCallbackInterface);
            mainClientController.setAppStatusBusy();
            getSchemaListService.start();
         }
      }
   }
   
   /**
    * Callers can check this first, because performTableAnalysis only prints a message and skips
    * when a run is in progress.
    */
   public boolean isTableAnalysisRunning() {
      return runTableAnalysisService.isRunning();
   } 
   
   public void performTableAnalysis(ExtractionProjectInstance extractorProject) {
      if (runTableAnalysisService.isRunning()) {
         System.out.println("Already running table analysis task");
      } else {
         runTableAnalysisService.reset();
         runTableAnalysisService.setProjectDetails(extractorProject);
         mainClientController.setAppStatusBusy();
         runTableAnalysisService.start();
      }
   }
   
   public boolean isDataExtractionRunning() {
      return dataExtractionService.isRunning();
   } 
   
   /**
    * Same guard as the other perform methods; the project is the only input the extraction task
    * needs.
    */
   public void performDataExtraction(ExtractionProjectInstance extractorProject) {
      if (dataExtractionService.isRunning()) {
         System.out.println("Already running data extraction task");
      } else {
         dataExtractionService.reset();
         dataExtractionService.setProjectDetails(extractorProject);
         mainClientController.setAppStatusBusy();
         dataExtractionService.start();
      }
   }
   
   public boolean isGetTableDetailsRunning() {
      return getTableDetailsService.isRunning();
   } 
   
   public void performGetTableDetails(ExtractionProjectInstance extractorProject, 
           SimpleSchemaTable requestedTable, TableDetailsDialog dialog) {
      if (getTableDetailsService.isRunning()) {
         System.out.println("Already running get table details task");
      } else {
         getTableDetailsService.reset();
         getTableDetailsService.setProjectDetails(extractorProject);
         // The requested table and the dialog to update are stored together; on success the
         // fetched table is passed to this dialog's updateDetails.
         getTableDetailsService.setRequestedTable(requestedTable);
         getTableDetailsService.setTableDetailsDialog(dialog);
         mainClientController.setAppStatusBusy();
         getTableDetailsService.start();
      }
   }
   
   
}
