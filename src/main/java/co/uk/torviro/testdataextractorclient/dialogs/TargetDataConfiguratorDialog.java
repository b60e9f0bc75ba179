/*
 * Wraps a TargetDataSelectorController in an OK/Cancel dialog for editing DataTargetOptions.
 * Callers load existing options with setDetails before showing the dialog and read the edited
 * options back with getDetails afterwards; both calls pass straight through to the same controller
 * instance.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.project.DataTargetOptions;
import co.uk.torviro.testdataextractorclient.controls.TargetDataSelectorController;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class TargetDataConfiguratorDialog extends Dialog<ButtonType> {

    private final TargetDataSelectorController tdsc = new TargetDataSelectorController();

    public TargetDataConfiguratorDialog() {
        getDialogPane().setContent(tdsc);
        
        Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
        // The dialog has its own scene, so the application stylesheet has to be added to it here
        // for the content to be styled.
        getDialogPane().getScene().getStylesheets().add("/styles/TedEx.css"); 
        this.setTitle("Target System Configuration");
        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
    }

    public void setDetails(DataTargetOptions dts) throws Exception {

        // A null argument leaves the controller's current values as they are instead of being
        // passed on.
        if (dts != null) {
            tdsc.setDataTargetSystem(dts);
        }
    }

    public DataTargetOptions getDetails() {

        return tdsc.getDataTargetSystem();

    }
    
    
    
}
