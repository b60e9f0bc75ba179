/*
 * Provides the main window's controller with its modal JavaFX dialogs. Each box is shown with
 * showAndWait, so the caller waits until the user closes it. The controller given here is used
 * only by displayDatabaseInstanceList, both as the dialog's callback and as the source of the
 * project's database instances.
 */
package co.uk.torviro.testdataextractorclient;

import co.uk.torviro.testdataextractorclient.converters.DatabaseDetailsConverter;
import co.uk.torviro.testdataextractorclient.dialogs.ProjectDatabaseInstanceDialog;

import java.io.File;
import javafx.print.PrinterJob;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * The main window's message boxes, file chooser, printing and database list dialog.
 */
public class DialogServices {

    private final MainClientFXMLController mainClient;

    public DialogServices(MainClientFXMLController mainClient) {
        this.mainClient = mainClient;
    }

    /**
     * The action becomes the header and the exception's message the body text.
     */
    public void displayErrorDialog(String action, Exception ex) {
        Alert alert = new Alert(Alert.AlertType.ERROR, ex.getMessage());
        alert.setHeaderText(action);
        alert.showAndWait();
    }

    public boolean okToReplaceExistingProject() {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "The project has unsaved changes. Discard them?");
        // True only when the user presses OK; Cancel or closing the box gives no OK response, so
        // the result is false.
        return alert.showAndWait().filter(response -> response == ButtonType.OK).isPresent();
    }

    public File openProjectFile(Stage stage) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("TedEx Project Files", "*.xml"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));
        fileChooser.setTitle("Open TedEx Project File");
        // Returns null when the user cancels. The *.xml filter is listed first, but "All Files"
        // lets any file be picked.
        return fileChooser.showOpenDialog(stage);
    }

    /**
     * Where no printer is available the user is told so instead.
     */
    public void printGraphNetwork(Node node) {
        PrinterJob job = PrinterJob.createPrinterJob();
        if (job == null) {
            new Alert(Alert.AlertType.INFORMATION, "No printer is available.").showAndWait();
        } else if (job.showPrintDialog(node.getScene().getWindow()) && job.printPage(node)) {
            job.endJob();
        }
    }

    public void displayHelpAbout() {
        Alert alert = new Alert(Alert.AlertType.INFORMATION, "Extracts a consistent subset of test data from a source database.");
        alert.setHeaderText("TedEx - Test Data Extractor");
        alert.setTitle("About TedEx");
        alert.showAndWait();
    }

    public void displayDatabaseInstanceList() {
        ProjectDatabaseInstanceDialog dialog = new ProjectDatabaseInstanceDialog();
        dialog.setCallback(mainClient);
        // The list is rebuilt from the project's current source instances each time the dialog
        // opens.
        dialog.showDatabaseList(DatabaseDetailsConverter.convertToList(mainClient.getExtractorProject().getSourceDatabaseInstances()));
        dialog.showAndWait();
    }
}
