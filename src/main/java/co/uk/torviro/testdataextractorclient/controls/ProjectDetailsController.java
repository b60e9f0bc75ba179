/*
 * A VBox form that loads its own FXML with itself as controller and lets the loaded root grow
 * vertically to fill the box. setProjectDetails copies a ProjectDetails into the three fields, and
 * getProjectDetails builds a new one from their current text. Edits reach the caller only when it
 * asks for them.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDetails;

import java.io.IOException;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Form for the project's name, description and creator.
 */
public class ProjectDetailsController extends VBox {

    @FXML
    private TextField txtProjectName;
    @FXML
    private TextArea txtProjectDescription;
    @FXML
    private TextField txtCreatedBy;

    public ProjectDetailsController() {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/ProjectDetails.fxml"));
        fxmlLoader.setController(this);
        try {
            Node root = fxmlLoader.load();
            getChildren().add(root);
            VBox.setVgrow(root, Priority.ALWAYS);
        } catch (IOException exception) {
            // A missing or unreadable FXML resource comes out of the constructor as an unchecked
            // exception.
            throw new RuntimeException(exception);
        }
    }

    public void setProjectDetails(ProjectDetails projectDetails) {
        txtProjectName.setText(projectDetails.getName());
        txtProjectDescription.setText(projectDetails.getDescription());
        txtCreatedBy.setText(projectDetails.getCreatedBy());
    }

    public ProjectDetails getProjectDetails() {
        return new ProjectDetails(txtProjectName.getText(), txtProjectDescription.getText(), txtCreatedBy.getText());
    }
}
