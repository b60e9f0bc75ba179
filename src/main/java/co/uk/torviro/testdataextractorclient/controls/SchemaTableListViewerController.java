package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

@Deprecated
public class SchemaTableListViewerController extends VBox implements Initializable {

    @FXML
    private ListView<SimpleSchemaTable> lvTableList;


    /**
     * Bound to the list view in initialize. setSchemaList replaces its contents with setAll, so
     * the binding is kept and an empty list clears the view.
     */
    ObservableList<SimpleSchemaTable> tableList = FXCollections.observableArrayList();

    /**
     * This is a local version of the table viewer control that has all the details we need to show the things in the
     * list so a user can pick them for the nodelist. currently it is only the table name
     */
    public SchemaTableListViewerController() {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/SchemaTableListViewer.fxml"));
        // Must be set before load so lvTableList is injected and initialize runs on this instance.
        fxmlLoader.setController(this);

        try {
            Node root = fxmlLoader.load();
            this.getChildren().add(root);
            VBox.setVgrow(root, Priority.ALWAYS);
        } catch (IOException exception) {
            // Rethrown unchecked so a missing or unreadable FXML fails construction.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //populate the tables list
        lvTableList.setItems(tableList);

    }

    public void setSchemaList(List<SimpleSchemaTable> tableList) {
        this.tableList.setAll(tableList);
    }

}
