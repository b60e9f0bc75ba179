/*
 * Edits starting-table details in a resizable Finish/Cancel dialog. The constructor loads std into
 * the embedded controller. After the dialog is shown, getStartingTableDets reads the edited values
 * back.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.dataExtractor.ExtractorOptions;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;
import co.uk.torviro.testdataextractorclient.controls.StartTableConfigController;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class DataExtractorOptionsDialog extends Dialog<ButtonType> {
  /**
   * The same controller is both the dialog's content and the source of its result.
   */
  private StartTableConfigController stcc = new StartTableConfigController();

  public DataExtractorOptionsDialog(ExtractorOptions extractorOptions, StartingTableDetails std) {
    stcc.setup(std);

    this.setResizable(true);
    this.getDialogPane().setContent(stcc);
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    this.setTitle("Data Extraction Options");
    this.getDialogPane().getButtonTypes().addAll(ButtonType.FINISH, ButtonType.CANCEL);

  }

  public ExtractorOptions getExtractorOptions() {
    return null;
  }

  /**
   * Reads the controller's current values. Pressing Cancel does not discard them, so check the
   * button result first.
   */
  public StartingTableDetails getStartingTableDets() {
    return stcc.getUpdatedStartTableDetails();
  }



}
