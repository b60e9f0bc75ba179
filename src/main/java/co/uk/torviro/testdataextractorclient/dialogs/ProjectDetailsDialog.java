/*
 * An OK/Cancel dialog for project details. setProjectDetails fills the embedded controller before
 * the dialog is shown, and getProjectDetails reads the values back afterwards, both through the
 * same controller.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractorclient.controls.ProjectDetailsController;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDetails;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class ProjectDetailsDialog extends Dialog<ButtonType>{

  private final ProjectDetailsController pdc = new ProjectDetailsController();

  public ProjectDetailsDialog() {
    this.getDialogPane().setContent(pdc);
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    this.setHeaderText("Please enter project details");
    this.setTitle("Project Details");
    this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
    
  }
  
  public void setProjectDetails(ProjectDetails projectDets) {
    pdc.setProjectDetails(projectDets);
  }

  /**
   * Returns what the controller holds even after Cancel, since nothing resets the fields. Check
   * for OK before using the result.
   */
  public ProjectDetails getProjectDetails() {
    return pdc.getProjectDetails();
  }
}
