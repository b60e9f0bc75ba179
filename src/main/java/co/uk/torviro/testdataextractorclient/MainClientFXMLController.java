/*
 * Drives the main window of a JavaFX client that edits and runs a data-extraction project held in
 * one ExtractionProjectInstance. Menu handlers open dialogs, copy accepted results into that
 * project, and refresh the schema browser, the data-model graph and the status bar. Slow database
 * work goes through ClientServices, which reports back through the callback methods at the bottom
 * (schema list, then schema tables). initialize must run before anything else, and setStage must
 * be called before any status-bar method, because those read the stage's scene. New and Open
 * replace the project's state and rebuild the graph control, so code must not keep references to
 * an old graph controller.
 */
package co.uk.torviro.testdataextractorclient;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;
import co.uk.torviro.testdataextractor.project.TableNameDetails;
import co.uk.torviro.testdataextractorclient.client_services.ClientServices;
import co.uk.torviro.testdataextractorclient.controls.DataModelGraphController;
import co.uk.torviro.testdataextractorclient.controls.ProjectDatabaseDetailsListController;
import co.uk.torviro.testdataextractorclient.controls.SchemaTreeViewController;
import co.uk.torviro.testdataextractorclient.controls.dto.NewDatabaseDetailsCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.NewSchemaUpdatesCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDatabaseDetail;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDetails;
import co.uk.torviro.testdataextractorclient.controls.dto.SchemaTreeViewCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;
import co.uk.torviro.testdataextractorclient.converters.DatabaseDetailsConverter;
import co.uk.torviro.testdataextractorclient.converters.ProjectDetailsConverter;
import co.uk.torviro.testdataextractorclient.dialogs.AnalysisOptionsDialog;
import co.uk.torviro.testdataextractorclient.dialogs.DataExtractorOptionsDialog;
import co.uk.torviro.testdataextractorclient.dialogs.ObfuscationDetailsDialog;
import co.uk.torviro.testdataextractorclient.dialogs.ProjectDetailsDialog;
import co.uk.torviro.testdataextractorclient.dialogs.TableDetailsDialog;
import co.uk.torviro.testdataextractorclient.dialogs.TargetDataConfiguratorDialog;
import co.uk.torviro.testdataextractorclient.services.RecentlyUsedFiles.OpenProjectFileCall;
import co.uk.torviro.testdataextractorclient.services.RecentlyUsedFiles.RecentlyUsedFileService;

import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.xml.bind.JAXBException;

/**
 * Acts both as the FXML controller and as the callback target for the schema browser, the
 * database-details list and the recent-files menu, so those controls reach the project only
 * through these methods.
 */
public class MainClientFXMLController implements Initializable, NewDatabaseDetailsCallback, NewSchemaUpdatesCallback, SchemaTreeViewCallback, OpenProjectFileCall {
    /**
     * Stays null until setStage is called after FXML loading; the file dialogs and the busy-cursor
     * methods depend on it.
     */
    private Stage stage;
    /**
     * Replaced by a fresh instance on New, and reloaded in place on Open; every handler reads it
     * at call time rather than caching it.
     */
    private ExtractionProjectInstance extractorProject;
    /**
     * Created once in initialize and kept for the life of the window; only its contents are
     * refreshed.
     */
    private SchemaTreeViewController dbInsSchemaTableBrowserCtrl;
    /**
     * Replaced by clearProjectDisplay on every New or Open, so it always points at the control
     * currently in panelDataModelGraph.
     */
    private DataModelGraphController dataModelGraphViewerCtrl;

    private ClientServices concurrentServices;
    private DialogServices dialogServices;
    private GraphControlActionsService graphControlActionsServices;
    private RecentlyUsedFileService recentlyUsedFileService;
    
    public MainClientFXMLController(){
    }
    
    @FXML
    private SplitPane mainDisplaySplitPane;
    @FXML
    private AnchorPane paneLeftDisplay;
    
    @FXML
    private AnchorPane panelDataModelGraph;

    /**
     * Fills the left pane with the schema browser, anchored on all four sides at 0 so it resizes
     * with the pane, and registers this controller to receive its selection events.
     */
    private void initialiseSchemaTableBrowserCtrl(){
 
        dbInsSchemaTableBrowserCtrl = new SchemaTreeViewController();
        paneLeftDisplay.getChildren().add(dbInsSchemaTableBrowserCtrl);

        AnchorPane.setBottomAnchor(dbInsSchemaTableBrowserCtrl, 0.0);
        AnchorPane.setTopAnchor(dbInsSchemaTableBrowserCtrl, 0.0);
  
        AnchorPane.setLeftAnchor(dbInsSchemaTableBrowserCtrl, 0.0);
        AnchorPane.setRightAnchor(dbInsSchemaTableBrowserCtrl, 0.0);
        
        dbInsSchemaTableBrowserCtrl.setSchemaCallbackInterface(this);
    }

    /**
     * Rebuilds the browser's database drop-down from the project's source instances; called after
     * every add, update or remove so the two lists stay the same.
     */
    private void updateSchemaTableBrowserCtrlDbList() {
        ArrayList<ProjectDatabaseDetail> dbList = DatabaseDetailsConverter.convertToList(this.getExtractorProject().getSourceDatabaseInstances());
        dbInsSchemaTableBrowserCtrl.updateDatabaseList(dbList);
    }

    /**
     * After New or Open, the browser's tree and the graph start empty for the current project.
     */
    private void clearProjectDisplay() {
        // The schema list is emptied first so that the old project's schemas are not shown while
        // the new list is being fetched.
        dbInsSchemaTableBrowserCtrl.updateSchemaList(new ArrayList<>());
        // removeViews must run on the old controller before the next two lines, because after
        // initialiseGraphDisplay the field points at the new one and the old one can no longer be
        // reached.
        dataModelGraphViewerCtrl.removeViews();
        panelDataModelGraph.getChildren().clear();
        initialiseGraphDisplay();
    }
    
    /**
     * Builds a new graph control, which needs graphControlActionsServices to exist already, and
     * anchors it to fill the graph panel.
     */
    private void initialiseGraphDisplay(){
        dataModelGraphViewerCtrl = new DataModelGraphController(graphControlActionsServices);
        panelDataModelGraph.getChildren().add(dataModelGraphViewerCtrl);

        AnchorPane.setBottomAnchor(dataModelGraphViewerCtrl, 0.0);
        AnchorPane.setTopAnchor(dataModelGraphViewerCtrl, 0.0);
  
        AnchorPane.setLeftAnchor(dataModelGraphViewerCtrl, 0.0);
        AnchorPane.setRightAnchor(dataModelGraphViewerCtrl, 0.0);
        
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The three service objects are built first because they take this controller, and
        // initialiseGraphDisplay below passes graphControlActionsServices into the graph control.
        concurrentServices = new ClientServices(this);
        dialogServices = new DialogServices(this);
        graphControlActionsServices = new GraphControlActionsService(this);
        extractorProject = new ExtractionProjectInstance();
        recentlyUsedFileService = new RecentlyUsedFileService(this, mainAppFileOpenRecent);
        updateSchemaViewerIgnoreList();
        initialiseSchemaTableBrowserCtrl();
        
        // Places the split-pane divider at 75% of the width.
        mainDisplaySplitPane.setDividerPositions(0.75);
        initialiseGraphDisplay();

        // The status bar is filled at start-up from the empty project, showing "none" for the
        // connection.
        updateStatusBar();
    }

    public void setStage(Stage stage){
        this.stage = stage;
        // The window's close box goes the same way as File > Quit.
        stage.setOnCloseRequest(event -> {
            // Consuming the event stops JavaFX from closing the window itself, so exitApplication
            // can still cancel the exit when the user refuses to discard changes.
            event.consume();
            exitApplication();
        });
    }
    
    @FXML
    private MenuItem MainAppFileOpen;
    
    @FXML
    private Menu mainAppFileOpenRecent;
    
    @FXML
    private MenuItem mainAppFileOpenRecent1;
    
    @FXML
    private MenuItem MainAppFileNew;
    
    @FXML
    private MenuItem mainAppFileQuit;
    
    @FXML
    private MenuItem mainAppFileSave;
    
    @FXML
    private MenuItem mainAppFileSaveAs;
    
    @FXML
    private Menu MainAppProjectMenu;
    
    @FXML
    private MenuItem onAppProjectDetails;
    
    @FXML
    private MenuItem onAppProjectDBSources;

    @FXML
    private MenuItem onAppProjectTarget;
    
    @FXML
    private MenuItem onAppOtherConfig;
    
    @FXML
    private MenuItem onAppProjectObfuscateOptions;

    @FXML
    private MenuItem onAppProjectAnalyse;
    
    @FXML
    private MenuItem onAppProjectExtract;
    
    @FXML
    private Label statusBarLeft;
     
    @FXML
    private Label statusBarRight;

    @FXML
    private Label statusBarAppStatus;
    
    @FXML
    private ProgressIndicator progIndAppStatus;
    
    @FXML
    void onAppMenuFileShowing(Event event){
        // Runs each time the File menu opens, so Save's enabled state reflects the project at that
        // moment.
        maintainFileMenu();
    }
    
    @FXML
    void onAppFileNew(ActionEvent event){
        newProjectFile();
    }

    @FXML
    void onAppFileOpen(ActionEvent event){
        openProjectFile();
    }

    @FXML
    void onAppFileSave(ActionEvent event){
        saveProjectFile();
    }

    @FXML
    void onAppFileSaveAs(ActionEvent event){
        saveAsProjectFile();
    }

    @FXML
    void onAppFileQuit(ActionEvent event){
        exitApplication();
    }

    @FXML
    void onAppMenuProjectShowing(Event event){
        // Runs each time the Project menu opens, recomputing which project actions are allowed.
        maintainProjectMenu();
    }
    
    @FXML
    void onAppProjectDetails(ActionEvent event){
        maintainProjectDetails();
    }
    
    @FXML
    void onAppProjectDbSources(ActionEvent event){
        displayDatabaseInstanceDetails();
    }
    
    @FXML
    void onAppProjectTarget(ActionEvent event){
        configureTargetDatabase();
    }
    
    @FXML
    void onAppProjectObfuscateOptions(ActionEvent event){
        configureObfuscationOptions();
    }
    
    @FXML
    void onAppProjectAnalyse(ActionEvent event){
        displayRunAnalysisOptionsDialog();
    }

    @FXML
    void onAppProjectExtract(ActionEvent event){
        displayRunDataExtractionOptionsDialog();
    }
    
    @FXML
    void onAppHelpAbout(ActionEvent event){
        displayHelpAbout();
    }

    /**
     * Logging is done by the callers; this only shows the dialog.
     */
    private void displayErrorDialog(String action, Exception ex){
        dialogServices.displayErrorDialog(action, ex);
    }
    
    /**
     * Returns true without asking when the project is unmodified; the user is asked only when
     * there are unsaved changes.
     */
    private boolean okToReplaceExistingProject(){
        boolean okToOpenNewProject=true;

        if(extractorProject.isProjectModified()){
            okToOpenNewProject = dialogServices.okToReplaceExistingProject();
        }

        return okToOpenNewProject;
    }
    
    private void exitApplication(){
        // The recent-files list is saved before the confirmation, so it is written even when the
        // user then cancels the exit.
        recentlyUsedFileService.saveRecentlyUsedFileList();
        
        if(this.okToReplaceExistingProject()){
            // Database connections are closed and graph views removed before the toolkit stops;
            // Platform.exit ends JavaFX and System.exit(0) ends the process.
            extractorProject.closeAllDatabaseConnections();
            dataModelGraphViewerCtrl.removeViews();
            Platform.exit();
            System.exit(0);
        }
    }
    
    private void openProjectFile(){
        // A cancelled confirmation or a cancelled file chooser (null file) leaves the current
        // project untouched.
        if(okToReplaceExistingProject()) {
            File projectFile = dialogServices.openProjectFile(stage);
            if(projectFile!=null) {
                openProject(projectFile);
                recentlyUsedFileService.addFile(projectFile);
            }
        }
    }
    /**
     * Public because the recent-files service reopens projects through callOpenProjectFile.
     */
    public void openProject(File file) {
        try {
            // Loading comes before any display refresh, because the refresh steps read the newly
            // loaded instances, starting table and project name.
            extractorProject.loadProjectFile(file);
            clearProjectDisplay();
            updateStatusBar();
            // This only requests the schema list; the list itself arrives later in
            // refreshedSchemaListObtained.
            updateSchemaListDisplay();
            updateSchemaTableBrowserCtrlDbList();
        } catch (JAXBException | SQLException ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("Opening Project File", ex);
            setAppStatusQuiet();
        }
    }
    
    private void saveAsProjectFile(){
        FileChooser fileChooser = new FileChooser(); 
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("TedEx Project Files", "*.xml"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));
        fileChooser.setTitle("Save TedEx Project File");
        try{
            // When the project already has a save file, the chooser opens in its folder with its
            // name filled in.
            File startProjectFile = extractorProject.getProjectSaveFileDetails();
            if(startProjectFile!=null){
                fileChooser.setInitialDirectory(startProjectFile.getParentFile());
                fileChooser.setInitialFileName(startProjectFile.getName());
            }
            File saveFile = fileChooser.showSaveDialog(stage);
            if(saveFile!=null){
                // The ".xml" test is case-sensitive: "proj" becomes "proj.xml", and "proj.XML"
                // becomes "proj.XML.xml".
                if(!saveFile.getName().endsWith(".xml")){
                    saveFile = new File(saveFile.getAbsolutePath()+".xml");
                }
                extractorProject.saveProjectFile(saveFile);
                // The saved file goes to the recent-files list only after saveProjectFile returns
                // without throwing.
                recentlyUsedFileService.addFile(saveFile);
            }
        }catch(Exception ex){
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("Project Save As", ex);
            setAppStatusQuiet();
        }
    }
    
    private void saveProjectFile(){
        // With no known save file this does nothing; maintainFileMenu keeps Save disabled in that
        // case, so users reach Save As instead.
        File saveFile = extractorProject.getProjectSaveFileDetails();
        if(saveFile!=null){
            try {
                extractorProject.saveProjectFile(saveFile);
                recentlyUsedFileService.addFile(saveFile);
            } catch (Exception ex) {
                Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                displayErrorDialog("Project Save", ex);
                setAppStatusQuiet();
            }
            
        }
    }
    
    private void newProjectFile(){
        if(this.okToReplaceExistingProject()){
            // The old project's connections are closed before the field is replaced, since once it
            // is replaced nothing here can reach them.
            extractorProject.closeAllDatabaseConnections();
            extractorProject = new ExtractionProjectInstance();
            clearProjectDisplay();
            updateSchemaTableBrowserCtrlDbList();
            updateStatusBar();
            try {
                // Only this step can throw SQLException here; the busy indicator is not reset on
                // this path.
                updateSchemaListDisplay();
            } catch (SQLException ex) {
                Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                displayErrorDialog("New Project", ex);
            }
        }
    }
    
    private void maintainProjectDetails(){
        ProjectDetailsDialog detailsDialog = new ProjectDetailsDialog();
        
        // The dialog edits a client DTO converted from the project's details, so the project
        // changes only when OK is pressed.
        ProjectDetails pd = ProjectDetailsConverter.convertToProjectDetails(extractorProject.getProjectDetails());
        detailsDialog.setProjectDetails(pd);
        
        Optional<ButtonType> result = detailsDialog.showAndWait();
        result.ifPresent(response -> {
            if(response == ButtonType.OK){
                ProjectDetails newPD = detailsDialog.getProjectDetails();
                // Only name, description and created-by are written back; the status bar is
                // refreshed because it shows the project name.
                extractorProject.updateCoreDetails(newPD.getName(), newPD.getDescription(), newPD.getCreatedBy());
                updateStatusBar();
            }
        });
    }
    
    private void configureObfuscationOptions(){
        ObfuscationOptions editableOptions = new ObfuscationOptions();
        editableOptions.copyFrom(this.getExtractorProject().getProjectDetails().getProjectObfuscationOptions());
        ObfuscationDetailsDialog dialog = new ObfuscationDetailsDialog(editableOptions, getExtractorProject());
        Optional<ButtonType> result = dialog.showAndWait();
        
        result.ifPresent(response -> {
            if(response == ButtonType.FINISH){
                ObfuscationOptions newOptions = dialog.getUpdatedOptions();
                this.getExtractorProject().getProjectDetails().getProjectObfuscationOptions().copyFrom(newOptions);
            }
        });        
        
    }
    
    private void configureTargetDatabase(){
        try {
            TargetDataConfiguratorDialog configuratorDialog = new TargetDataConfiguratorDialog();
            // The dialog is seeded with the current target system, and the project is changed only
            // on OK.
            configuratorDialog.setDetails(extractorProject.getDataTargetSystem());
            
            Optional<ButtonType> result = configuratorDialog.showAndWait();
            
            result.ifPresent(response -> {
                if(response == ButtonType.OK){
                    extractorProject.setDataTargetSystem(configuratorDialog.getDetails());
                }
            });
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("Configuring Target System", ex);
        }
    }
    
    private void maintainProjectMenu(){
        // Both flags default to false, so every action they control stays disabled unless the
        // project allows it.
        boolean canTableAnalysisBePerformed = false;
        boolean canDataExtractionBePerformed = false;
    
        // "Other config" is always disabled and the target-system item always enabled, whatever
        // the project state.
        onAppOtherConfig.setDisable(true);
        onAppProjectTarget.setDisable(false);
        
        if(this.extractorProject!=null){
            // Analysis is also blocked while ClientServices reports a table analysis still
            // running, so a second run cannot be started from the menu.
            canTableAnalysisBePerformed = this.extractorProject.canTableAnalysisBePerformed() && !this.concurrentServices.isTableAnalysisRunning();
            canDataExtractionBePerformed = this.extractorProject.canDataExtractionBePerformed();
        }

        onAppProjectAnalyse.setDisable(!canTableAnalysisBePerformed);
        onAppProjectExtract.setDisable(!canDataExtractionBePerformed);
        onAppProjectObfuscateOptions.setDisable(!canDataExtractionBePerformed);
        
    }
    
    private void maintainFileMenu(){
        // Save is enabled only when there is both a save file and an unsaved change; Save As is
        // never disabled here.
        boolean canDoSaveFile = false;
        
        if(this.extractorProject!=null){
            if(this.extractorProject.getProjectSaveFileDetails()!=null){
                if(this.extractorProject.isProjectModified()){
                    canDoSaveFile = true;
                }
            }
        }
        mainAppFileSave.setDisable(!canDoSaveFile);
    }
    
    private void runDatabaseAnalysis(){
        try {
            // ClientServices runs the analysis for the whole project; runDatabaseAnalysisCompleted
            // is the public entry point for drawing its result.
            this.concurrentServices.performTableAnalysis(extractorProject);
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("Running schema analysis", ex);
            setAppStatusQuiet();
        }
    }
    
    /**
     * Draws the current instance's full database model, then marks the project's starting table in
     * the graph.
     */
    public void runDatabaseAnalysisCompleted(){
        dataModelGraphViewerCtrl.displayDB(this.extractorProject.getCurrentDatabaseInstanceSelection().getDbModel());
        StartingTableDetails std = this.extractorProject.getStartingTableDetails();
        this.dataModelGraphViewerCtrl.setStartingTable(std);
    }

    /**
     * The single table analysis runs within this call. Afterwards the graph shows the analysed
     * table's own schema, as the model holds it.
     */
    public void runTableAnalysis(SimpleSchemaTable table){
        try {
            this.getExtractorProject().performSingleTableAnalysis(table.getSchemaName(), table.getTableName());
            dataModelGraphViewerCtrl.displaySchema(this.getExtractorProject().lookupTable(table.getSchemaName(), table.getTableName()).getSchema());
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("Running schema analysis", ex);
            setAppStatusQuiet();
        }
    }
     
    /**
     * Extraction runs within this call on the current thread, using the starting table set just
     * before by the options dialog.
     */
    private void runDatabaseDataExtraction(){
        try {
            this.extractorProject.performDataExtraction();
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("Running data extraction", ex);
            setAppStatusQuiet();
        }
    }
    /**
     * Wait cursor, "Busy" text and an indeterminate spinner; needs setStage to have been called,
     * since it reads the stage's scene.
     */
    public void setAppStatusBusy(){
        this.stage.getScene().setCursor(Cursor.WAIT);
        statusBarAppStatus.setText("Busy");
        progIndAppStatus.setVisible(true);
        progIndAppStatus.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
    }
    
    /**
     * Undoes setAppStatusBusy; the error paths call it so a failure does not leave the wait cursor
     * showing.
     */
    public void setAppStatusQuiet(){
        this.stage.getScene().setCursor(Cursor.DEFAULT);
        statusBarAppStatus.setText("");
        progIndAppStatus.setVisible(false);
    }

    /**
     * Like setAppStatusQuiet, but leaves the failed action's text in the status label.
     */
    public void setAppStatusFailed(String failedAction){
        this.stage.getScene().setCursor(Cursor.DEFAULT);
        statusBarAppStatus.setText(failedAction);
        progIndAppStatus.setVisible(false);
    }

    public void printGraphDisplay(Node node){
        dialogServices.printGraphNetwork(node);
    }
    
    private void updateStatusBar(){
        // No space follows the colon, so the text reads, for example, "Database Connection:none"
        // or "Database Connection:" followed by the instance name.
        String statusText = "Database Connection:";
        if(this.extractorProject.getCurrentDatabaseInstanceSelection()!=null){
            statusText = statusText + this.extractorProject.getCurrentDatabaseInstanceSelection().getInstanceName();
        }else{
            statusText = statusText + "none";
        }
        statusBarLeft.setText(statusText);
        
        // Shows "Project:" followed by the project name, read fresh from the project details on
        // each call.
        String rightStatusText = "Project:"+extractorProject.getProjectDetails().getProjectName();
        statusBarRight.setText(rightStatusText);
    }
    
    private void displayHelpAbout(){
        dialogServices.displayHelpAbout();
    }
    
    private void displayRunAnalysisOptionsDialog(){
        try {
            // The dialog is given the project's current analysis options; only FINISH stores the
            // edited options and starts the analysis.
            AnalysisOptionsDialog dialog = new AnalysisOptionsDialog(extractorProject.getProjectAnalysisOptions());
            Optional<ButtonType> result = dialog.showAndWait();
            result.filter(response -> response == ButtonType.FINISH).
                ifPresent(response -> {
                    this.extractorProject.setProjectAnalysisOptions(dialog.getAnalysisOptions());
                    this.runDatabaseAnalysis();
                });
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("displaying Analaysis Options Dialog", ex);
        }
    }
    
    private void displayRunDataExtractionOptionsDialog(){
        try {
            // The extraction dialog receives both the extractor options and the current starting
            // table, and only FINISH writes the chosen starting table back before extraction runs.
            DataExtractorOptionsDialog dialog = new DataExtractorOptionsDialog(extractorProject.getProjectExtractorOptions(), extractorProject.getStartingTableDetails());
            Optional<ButtonType> result = dialog.showAndWait();
            result.filter(response -> response == ButtonType.FINISH).
                ifPresent(response -> {
                    this.extractorProject.updateStartingTableDetails(dialog.getStartingTableDets());
                    this.runDatabaseDataExtraction();
                });
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("displaying Data Extrator Options Dialog", ex);
        }
        
    }
    
    private void displayTableDetailsDialog(SimpleSchemaTable requestedTable){
        try {
            // The detail fetch is started with the dialog as its target before showAndWait blocks,
            // so the details can arrive while the modal dialog is open.
            TableDetailsDialog tableDetailsDialog = new TableDetailsDialog(requestedTable);
            this.concurrentServices.performGetTableDetails(extractorProject, requestedTable, tableDetailsDialog);
            tableDetailsDialog.showAndWait();
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            displayErrorDialog("displaying table details", ex);
        }
    }
    
    private void displayDatabaseInstanceDetails(){
        dialogServices.displayDatabaseInstanceList();
    }

    /**
     * Selection and status bar change right away; the schema list for the new instance arrives
     * later through refreshedSchemaListObtained.
     */
    private void changeCurrentDatabaseInstance(DatabaseInstance instance){
        this.getExtractorProject().setCurrentDatabaseInstanceSelection(instance);
        updateStatusBar();
        System.out.println("changeCurrentDatabaseInstance() called");
        this.concurrentServices.performGetSchemaList(this.getExtractorProject(), this);
    }
    
    private void updateSchemaViewerIgnoreList(){
        if(this.extractorProject!=null){
            if(this.extractorProject.getProjectDetails()!=null){
                if(this.extractorProject.getProjectDetails().getTablesToIgnore()!=null){
                    ArrayList<SimpleSchemaTable> ignoreSimpleSchemaTables = new ArrayList<>();
                    for(TableNameDetails tnd : this.extractorProject.getProjectDetails().getTablesToIgnore()){
                        ignoreSimpleSchemaTables.add(new SimpleSchemaTable(tnd.getSchema(), tnd.getTableName()));
                    }
                    
                }
            }
        }
    }
    
    /**
     * When the project has a starting table, it is also marked in the schema browser.
     */
    private void updateSchemaListDisplay() throws SQLException{
        // The schema request goes out first; marking the starting table below does not wait for
        // the list to arrive.
        System.out.println("updateSchemaListDisplay called");
        this.concurrentServices.performGetSchemaList(this.getExtractorProject(), this);
        updateSchemaViewerIgnoreList();
        
        StartingTableDetails startTable = this.extractorProject.getStartingTableDetails();
        if(startTable!=null){
            SimpleSchemaTable browserStartTable = new SimpleSchemaTable();
            browserStartTable.setSchemaName(startTable.getSchema());
            browserStartTable.setTableName(startTable.getTableName());
            // A starting table is marked only when isTableDefined accepts both names, so a
            // partially filled starting table is not shown.
            if(browserStartTable.isTableDefined()){
                dbInsSchemaTableBrowserCtrl.setStartingTable(browserStartTable);
            }
        }
    }
    /**
     * Used by the dialogs and services to reach the project currently in use, which changes on
     * New.
     */
    public ExtractionProjectInstance getExtractorProject(){
        return this.extractorProject;
    }

    @Override
    public void addDataBaseDetails(DatabaseConnectionDetails dbConnDets, ProjectDatabaseDetailsListController dBDetailsListCtrlr) {
        try {
            this.extractorProject.addNewDatabaseDetails(dbConnDets);
            
            ArrayList<ProjectDatabaseDetail> dbList = DatabaseDetailsConverter.convertToList(this.getExtractorProject().getSourceDatabaseInstances());
            dBDetailsListCtrlr.updateDatabaseList(dbList);
            updateSchemaTableBrowserCtrlDbList();
            
            updateStatusBar();
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            // A failure to add is logged and shown; the lists are left as they were before the
            // call.
            displayErrorDialog("Project Configure Source Database", ex);
        }
    }

    @Override
    public void updateDatabaseDetails(ProjectDatabaseDetail originalDets, DatabaseConnectionDetails dbConnDets) {
        System.out.println("original dets:"+originalDets);
        System.out.println("new dets:"+dbConnDets);
                // The list entry is converted back to connection details so the project can find
                // the existing instance to replace.
                DatabaseConnectionDetails origDcd = DatabaseDetailsConverter.convertTo(originalDets);
        
        this.extractorProject.updateDatabaseDetails(origDcd, dbConnDets);
        updateSchemaTableBrowserCtrlDbList();
        updateStatusBar();
    }

    @Override
    public void removeDatabaseDetails(DatabaseConnectionDetails dbConnDets) {
        this.extractorProject.removeDatabaseInstance(dbConnDets);
        updateSchemaTableBrowserCtrlDbList();
        updateStatusBar();
    }

    @Override
    public void refreshedSchemaListObtained(ArrayList<DbSchema> schemaList) {
        if(this.getExtractorProject().getCurrentDatabaseInstanceSelection()!=null){
            this.getExtractorProject().getCurrentDatabaseInstanceSelection().setSchemaList(schemaList);
        }
        dbInsSchemaTableBrowserCtrl.updateSchemaList(schemaList);
        
        //if the current project was loaded from an existing configuration, we will already have a starting table selection
        //and therefore must automatically request all the tables in the starting table's Schema
        if(extractorProject.getStartingTableDetails()!=null){
            if(extractorProject.getStartingTableDetails().getSchema()!=null){
                if(!extractorProject.getStartingTableDetails().getSchema().isEmpty()){
                    //we have details
                    DbSchema startingTableDbSchema = extractorProject.lookupSchema(extractorProject.getStartingTableDetails().getSchema());
                    // A starting schema not found on the current instance leaves the browser with
                    // just its schema list, and no table request is made.
                    if(startingTableDbSchema!=null){
                        System.out.println("Now requesting the schema table list for " +startingTableDbSchema.getSchemaName());
                        // The schema is made current before the request, matching what
                        // schemaSelected does for a user click.
                        extractorProject.setCurrentDatabaseSchemaSelection(startingTableDbSchema);
                        this.concurrentServices.performGetSchemaTables(startingTableDbSchema, extractorProject, this);
                    }
                }
            }
        }
    }

    @Override
    public void updateSchemaTableList(ArrayList<DbTable> tableList) {
        dbInsSchemaTableBrowserCtrl.updateSchemaTableList(tableList);
    }

    @Override
    public void databaseInstanceSelected(ProjectDatabaseDetail databaseSelected) {
        // A null selection, as when the drop-down is cleared, is ignored.
        if(databaseSelected!=null){
            // The instance is found by its detail name, so names are what link browser entries to
            // project instances.
            DatabaseInstance instance =this.getExtractorProject().getNamedDatabaseInstance(databaseSelected.getDatabaseDetailName());
            this.changeCurrentDatabaseInstance(instance);
        }
    }

    @Override
    public void schemaSelected(String selectedSchema) {
        DbSchema dbSchema = this.getExtractorProject().lookupSchema(selectedSchema);
        this.getExtractorProject().setCurrentDatabaseSchemaSelection(dbSchema);
        this.concurrentServices.performGetSchemaTables(dbSchema, extractorProject, this);
    }

    @Override
    public void displayTableDetails(SimpleSchemaTable table) {
        this.displayTableDetailsDialog(table);
    }

    @Override
    public void setExtractionStartingTable(SimpleSchemaTable table) {
        StartingTableDetails startTable = new StartingTableDetails();
        startTable.setDatabaseInstanceName(this.extractorProject.getCurrentDatabaseInstanceSelection().getInstanceName());
        startTable.setSchema(table.getSchemaName());
        startTable.setTableName(table.getTableName());
        extractorProject.setStartingTableDetails(startTable);
        dbInsSchemaTableBrowserCtrl.setStartingTable(table);
        this.dataModelGraphViewerCtrl.setStartingTable(startTable);
    }

    @Override
    public void highlightTableInGraph(SimpleSchemaTable table) {
        this.dataModelGraphViewerCtrl.highlightTable(table);
    }

    @Override
    public void analyseTable(SimpleSchemaTable table) {
        this.runTableAnalysis(table);
    }

    @Override
    public void callOpenProjectFile(File file) {
        this.openProject(file);
    }

}
