/*
 * Hosts ProjectDatabaseDetailsListController in a dialog with a single Finish button. Its public
 * methods forward list display, callback registration and list refreshes to that controller, so
 * callers drive it without reaching the controller.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractorclient.controls.ProjectDatabaseDetailsListController;
import co.uk.torviro.testdataextractorclient.controls.dto.NewDatabaseDetailsCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDatabaseDetail;

import java.util.ArrayList;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class ProjectDatabaseInstanceDialog extends Dialog<ButtonType> {

  /**
   * The controller is created with the dialog, and every call uses this one instance.
   */
  private final ProjectDatabaseDetailsListController pdc = new ProjectDatabaseDetailsListController();

  public ProjectDatabaseInstanceDialog() {
    this.getDialogPane().setContent(pdc);
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    this.setHeaderText("Database Instances");
    this.setTitle("Project Databases");
    // There is no Cancel button, and the dialog offers no getter for edited details.
    this.getDialogPane().getButtonTypes().addAll(ButtonType.FINISH);

  }

  public void showDatabaseList(ArrayList<ProjectDatabaseDetail> dbList) {
    pdc.showDatabaseList(dbList);
  }

  /**
   * This callback, handed on to the controller, is the only hook a caller registers through this
   * dialog.
   */
  public void setCallback(NewDatabaseDetailsCallback callbackDets) {
    pdc.setCallback(callbackDets);
  }

  public void updateDatabaseList(ArrayList<ProjectDatabaseDetail> dbList) {
    pdc.updateDatabaseList(dbList);
  }

}
