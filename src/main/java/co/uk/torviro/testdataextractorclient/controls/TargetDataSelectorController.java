/*
 * A VBox control that lets the user choose where extracted data goes: a file in SQL, CSV or XML
 * form, or a remote database. It keeps one DataTargetOptions object in step with its controls. The
 * constructor loads the FXML layout with this object as controller. The initialize method then
 * embeds a DatabaseSelectorController and adds listeners that write each radio or checkbox change
 * straight into the held options. setDataTargetSystem pushes stored settings into the options and
 * the controls, and getDataTargetSystem copies the database selector's fields back before
 * returning the options.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;
import co.uk.torviro.testdataextractor.project.EncryptedPassword;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class TargetDataSelectorController extends VBox implements Initializable {

    private DataTargetOptions dataTargetSystem = new DataTargetOptions();
    private DatabaseSelectorController dsc;

    @FXML
    private RadioButton rdoRemoteDB;
    @FXML
    private ToggleGroup TargetRadioGroup;
    @FXML
    private RadioButton rdoFile;
    @FXML
    private VBox vBoxRemoteDatabaseDetails;
    @FXML
    private VBox vBoxRemoteDatabaseExtraDets;
    @FXML
    private CheckBox chkCreateDatabase;
    @FXML
    private CheckBox chkCreateTables;
    @FXML
    private VBox vBoxFileDetails;
    @FXML
    private TextField txtFileName;
    @FXML
    private Button btnSelectFileName;
    @FXML
    private ToggleGroup FileFormatTypeGroup;
    @FXML
    private RadioButton rdoBtnSQL;
    @FXML
    private RadioButton rdoBtnXML;
    @FXML
    private RadioButton rdoBtnCSV;

    public TargetDataSelectorController() {

        // Defaults are set before the FXML loads, because initialize selects the File and SQL
        // radios before their listeners exist, so those selections never reach the options.
        dataTargetSystem.setTargetType(DataTargetOptions.DataTargetType.file);
        dataTargetSystem.setFileFormat(DataTargetOptions.FileFormatType.SQL);

        // Created before loading, since initialize, which the loader calls, adds this selector to
        // the remote database box.
        dsc = new DatabaseSelectorController();

        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/TargetDataSelector.fxml"));
        fxmlLoader.setController(this);
        try {
            Node root = fxmlLoader.load();
            VBox.setVgrow(root, Priority.ALWAYS);
            getChildren().add(root);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Copies the type, format and file into the held options instead of keeping dts, then pushes
     * each value to the controls. dts.getFileTarget() must not be null, because its absolute path
     * is read. The database details and the value format type are held as they are, so that the
     * options returned keep every setting that the controls do not change.
     */
    public void setDataTargetSystem(DataTargetOptions dts) throws Exception {

        dataTargetSystem.setTargetType(dts.getTargetType());
        dataTargetSystem.setFileFormat(dts.getFileFormat());
        dataTargetSystem.setFileTarget(dts.getFileTarget());
        dataTargetSystem.setDatabaseFileFormatType(dts.getDatabaseFileFormatType());
        dataTargetSystem.setDatabaseTarget(dts.getDatabaseTarget());

        // Selecting radios here also fires the group listeners, which may write the type and
        // format into the options again. The create flags reach the options only through the
        // checkbox listeners, so a checkbox already showing the stored value leaves that option as
        // it was.
        setSelectedTargetType(dts.getTargetType());
        setDatabaseDetails(dts.getDatabaseTarget());
        txtFileName.setText(dts.getFileTarget().getAbsolutePath());
        setSelectedFileFormatRadio(dts.getFileFormat());
        chkCreateDatabase.setSelected(dts.isCreateTargetDatabase());
        chkCreateTables.setSelected(dts.isCreateTargetTables());
    }

    /**
     * Returns the live options object, so later changes to the controls keep updating what the
     * caller holds. The remote database fields are copied into its database details first, the
     * password encoded as for sources.
     */
    public DataTargetOptions getDataTargetSystem() {
        // The held options must already carry a DatabaseConnectionDetails object to receive the
        // selector's values.
        DatabaseConnectionDetails target = dataTargetSystem.getDatabaseTarget();
        target.setDatabaseType(dsc.getDatabaseType());
        target.setDatabaseHost(dsc.getDatabaseHost());
        target.setDatabasePort(String.valueOf(dsc.getPort()));
        target.setDatabaseName(dsc.getDatabaseName());
        target.setUserName(dsc.getUsername());
        // The selector holds the plain password; only the encrypted form is kept in the options.
        target.setPassword(EncryptedPassword.encrypt(dsc.getPassword()));
        target.setDatabaseDirectory(dsc.getDirectory());
        return this.dataTargetSystem;
    }

    private void setSelectedTargetType (DataTargetOptions.DataTargetType targetType) {

        // A null targetType throws NullPointerException from the switch.
        switch (targetType) {
            case database:
                rdoRemoteDB.setSelected(true);
                rdoFile.setSelected(false);
                break;
            case file:
                // Selected before the other is cleared, so the group always holds a selection.
                rdoFile.setSelected(true);
                rdoRemoteDB.setSelected(false);
                break;
        }

        // Also called directly because a radio that is already selected fires no change event, and
        // without this call the panels would keep their old enabled state.
        setTargetType(targetType == DataTargetOptions.DataTargetType.database ? rdoRemoteDB.getText() : rdoFile.getText());
    }

    private void setSelectedFileFormatRadio (String fileFormat) {

        // A null format throws NullPointerException from the switch, and any value other than
        // these three leaves the radios untouched. Selecting a radio fires the format group
        // listener, which writes the same value back to the options.
        switch (fileFormat) {
            case "SQL":
                rdoBtnSQL.setSelected(true);
                break;
            case "CSV":
                rdoBtnCSV.setSelected(true);
                break;
            case "XML":
                rdoBtnXML.setSelected(true);
                break;
        }

    }

    private void setDatabaseDetails (DatabaseConnectionDetails dbConnDets) throws Exception {

        // Null details leave the selector as it is. The stored password is decrypted before it is
        // shown, the reverse of getDataTargetSystem.
        if (dbConnDets != null) {
            dsc.setUsername(dbConnDets.getUserName());
            dsc.setPassword(EncryptedPassword.decrypt(dbConnDets.getPassword()));
            dsc.setDatabaseType(dbConnDets.getDatabaseType());
            dsc.setDatabaseName(dbConnDets.getDatabaseName());
            dsc.setDatabaseHost(dbConnDets.getDatabaseHost());
            dsc.setDirectory(dbConnDets.getDatabaseDirectory());
            // An empty port leaves the selector's port unchanged; non-numeric text such as "abc"
            // throws NumberFormatException.
            if (!dbConnDets.getDatabasePort().isEmpty()) {
                dsc.setPort(Integer.valueOf(dbConnDets.getDatabasePort()));
            }
        }

    }

    @FXML
    void onbtnSelectFileName(ActionEvent event) {

        System.out.println("Select Filename");

        FileChooser fileChooser = new FileChooser();

        Node source = (Node) event.getSource();
        // The dialog is made modal to the window that holds the clicked button.
        Window theStage = source.getScene().getWindow();

        // A save dialog, so a file that does not exist yet can be named.
        File chosenFile = fileChooser.showSaveDialog(theStage);

        // A cancelled dialog returns null and leaves both the options and the text field
        // unchanged.
        if (chosenFile != null) {
            dataTargetSystem.setFileTarget(chosenFile);
            txtFileName.setText(chosenFile.getAbsolutePath());
        }

    }

    private void setTargetType (String type) {

        System.out.println("Selected Radio Button - " + type);

        // Matches the radio labels exactly, and any other text changes nothing. Choosing File
        // disables the database selector and details, and choosing Remote Database does the
        // reverse.
        switch (type) {
            case "File":

                vBoxFileDetails.setDisable(false);
                dsc.setDisable(true);
                vBoxRemoteDatabaseDetails.setDisable(true);
                dataTargetSystem.setTargetType(DataTargetOptions.DataTargetType.file);

                break;
            case "Remote Database":

                vBoxRemoteDatabaseDetails.setDisable(false);
                dsc.setDisable(false);
                vBoxFileDetails.setDisable(true);
                dataTargetSystem.setTargetType(DataTargetOptions.DataTargetType.database);

                break;
        }
    }

    /**
     * Only "SQL", "CSV" and "XML" are written to the options. Any other label leaves the stored
     * format unchanged.
     */
    private void setTargetFileFormatType (String fileFormat) {

        System.out.println("Selected FileFormatType - " + fileFormat);

        switch (fileFormat) {
            case "SQL":
                dataTargetSystem.setFileFormat(fileFormat);
                break;
            case "CSV":
            case "XML":
                dataTargetSystem.setFileFormat(fileFormat);
                break;
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        VBox.setVgrow(dsc, Priority.ALWAYS);
        // Added here, after the FXML fields are injected, so the selector grows to fill the
        // details box.
        vBoxRemoteDatabaseDetails.getChildren().add(dsc);

        rdoFile.setSelected(true);

        TargetRadioGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
            public void changed(ObservableValue<? extends Toggle> ov, Toggle t, Toggle t1) {
                // The new toggle's label decides the target type, so the radio texts must match
                // the labels handled in setTargetType.
                RadioButton chk = (RadioButton)t1.getToggleGroup().getSelectedToggle();
                setTargetType(chk.getText());
            }
        });

         rdoBtnSQL.setSelected(true);

        FileFormatTypeGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
            public void changed(ObservableValue<? extends Toggle> ov, Toggle t, Toggle t1) {
                RadioButton chk = (RadioButton)t1.getToggleGroup().getSelectedToggle();
                // The format is taken from the selected radio's label, so its text must be exactly
                // SQL, CSV or XML to be stored.
                setTargetFileFormatType(chk.getText());
            }
        });

        chkCreateTables.selectedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                // Each checkbox change is written straight to the options; no other code in this
                // class copies these flags in.
                dataTargetSystem.setCreateTargetTables(newValue);
            }
        });

        chkCreateDatabase.selectedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                dataTargetSystem.setCreateTargetDatabase(newValue);
            }
        });


    }
}
