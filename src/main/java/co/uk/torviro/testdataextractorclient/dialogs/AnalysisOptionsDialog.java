/*
 * Wraps an AnalysisOptionsController in a resizable dialog with Finish and Cancel buttons. The
 * caller shows the dialog, then reads getAnalysisOptions, which returns whatever the controller
 * holds whichever button was pressed.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.databaseAnalysis.AnalysisOptions;
import co.uk.torviro.testdataextractorclient.controls.AnalysisOptionsController;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class AnalysisOptionsDialog extends Dialog<ButtonType> {

  AnalysisOptionsController aoc = new AnalysisOptionsController();

  public AnalysisOptionsDialog(AnalysisOptions ao) {
    // A null argument leaves the controller with its own starting values.
    if (ao != null) {
      aoc.setAnalysisOptions(ao);
    }

    this.setResizable(true);
    this.getDialogPane().setContent(aoc);
    // The window is reached through the pane's scene and cast to Stage to add the icon. If the
    // icon resource is missing, getResource returns null and the constructor throws.
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    this.setTitle("Analysis Options");
    this.getDialogPane().getButtonTypes().addAll(ButtonType.FINISH, ButtonType.CANCEL);

  }

  public AnalysisOptions getAnalysisOptions() {
    return aoc.getAnalysisOptions();
  }

}
