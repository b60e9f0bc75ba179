/*
 * Collects database connection details through an FXML form and enables only the fields that fit
 * the chosen database type. The constructor loads the form with this object as its controller;
 * initialize then sets the field states and fills the type list. Picking a type switches which
 * fields are enabled and fills in that type's default port, and the getters and setters read and
 * write the form fields directly. The browse button opens a directory chooser and, for Derby, also
 * copies the folder name into the database name field.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;

public class DatabaseSelectorController extends VBox implements Initializable {
    @FXML
    private ComboBox<String> cboDatabaseType;
    @FXML
    private TextField txtHostname;
    @FXML
    private TextField txtUsername;
    @FXML
    private PasswordField txtPassword;
    @FXML
    private TextField txtPort;
    @FXML
    private TextField txtDatabaseName;
    @FXML
    private TextField txtDirectoryName;
    @FXML
    private VBox dsRoot;
    @FXML
    private Button btnBrowseDirectory;

   public DatabaseSelectorController()
   {
      // Loading with this object as controller injects the @FXML fields and runs initialize before
      // the root is added; the style class lets stylesheets target this control.
      FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/DatabaseSelector.fxml"));
      fxmlLoader.setController(this);

      try {
         Node root = fxmlLoader.load();
         getChildren().add(root);
         getStyleClass().add("DatabaseSelector");
      } catch (IOException exception) {
         throw new RuntimeException(exception);
      }
   }

    @FXML
    void handleBrowseDirectoryButton(ActionEvent event) {
        handleDatabaseDirectoryBrowse();
    }

    @FXML
    void handleDatabaseTypeOnAction(ActionEvent event) {
        String dbTypeName = cboDatabaseType.getSelectionModel().getSelectedItem();
        enableFormFieldsForSelectedDBType(dbTypeName);
        // A chosen type brings its default port; a stored port set after the type replaces it.
        if (cboDatabaseType.getValue() != null) {
            setPort(DatabaseConnectionDetails.getDatabaseTypeDefaultPort(cboDatabaseType.getValue()));
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs during FXML loading, before any type is picked, so the form starts with the field
        // states of whichever branch "none" reaches.
        enableFormFieldsForSelectedDBType("none");
        cboDatabaseType.getItems().addAll(
                DatabaseConnectionDetails.getDatabaseTypes()
        );
    }

    /**
     * A null type name changes nothing; each named type below sets every field and the browse
     * button explicitly.
     */
    private void enableFormFieldsForSelectedDBType(String dbTypeName) {
        if (dbTypeName != null) {
            switch(dbTypeName) {
                case DatabaseConnectionDetails.dbOracle:
                    txtDatabaseName.setDisable(false);
                    txtHostname.setDisable(false);
                    txtPort.setDisable(false);
                    txtUsername.setDisable(false);
                    txtPassword.setDisable(false);
                    txtDirectoryName.setDisable(true);
                    btnBrowseDirectory.setDisable(true);
                    break;
                case DatabaseConnectionDetails.dbMySql:
                    txtDatabaseName.setDisable(false);
                    txtHostname.setDisable(false);
                    // MySQL and Derby disable the port field. Oracle and Other leave it enabled.
                    txtPort.setDisable(true);
                    txtUsername.setDisable(false);
                    txtPassword.setDisable(false);
                    txtDirectoryName.setDisable(true);
                    btnBrowseDirectory.setDisable(true);
                    break;
                case DatabaseConnectionDetails.dbDerby:
                    txtDatabaseName.setDisable(false);
                    txtHostname.setDisable(false);
                    txtPort.setDisable(true);
                    txtUsername.setDisable(false);
                    txtPassword.setDisable(false);
                    txtDirectoryName.setDisable(false);
                    btnBrowseDirectory.setDisable(false);
                    break;
                case DatabaseConnectionDetails.dbOther:
                    txtDatabaseName.setDisable(false);
                    txtHostname.setDisable(false);
                    txtPort.setDisable(false);
                    txtUsername.setDisable(false);
                    txtPassword.setDisable(false);
                    txtDirectoryName.setDisable(false);
                    btnBrowseDirectory.setDisable(false);
                    break;
                // Only the directory field and browse button stay enabled for SQLite.
                case DatabaseConnectionDetails.dbSQLite:
                    txtDatabaseName.setDisable(true);
                    txtHostname.setDisable(true);
                    txtPort.setDisable(true);
                    txtUsername.setDisable(true);
                    txtPassword.setDisable(true);
                    txtDirectoryName.setDisable(false);
                    btnBrowseDirectory.setDisable(false);
                    break;
                // Unmatched names disable host, port, credentials and directory, but leave the
                // database name field and browse button in whatever state they already had.
                default:
                    txtHostname.setDisable(true);
                    txtPort.setDisable(true);
                    txtUsername.setDisable(true);
                    txtPassword.setDisable(true);
                    txtDirectoryName.setDisable(true);
                    break;
            }
        }
    }

    private void setOkButtonStatus(boolean status) {
    }

    // Getters and Setters
    public void setUsername(String username) {
        txtUsername.setText(username);
    }

    public String getUsername() {
        return txtUsername.getText();
    }

    public void setPassword(String password) {
        txtPassword.setText(password);
    }

    public String getPassword() { return txtPassword.getText(); }

    public String getDatabaseName() {
        return txtDatabaseName.getText();
    }

    public void setDatabaseName(String databaseName) {
        txtDatabaseName.setText(databaseName);
    }

    /**
     * An empty field gives 0; otherwise Integer.parseInt is used, so "5000" gives 5000 while "50a"
     * throws NumberFormatException.
     */
    public int getPort() {
        if (!txtPort.getText().isEmpty()) {
            return Integer.parseInt(txtPort.getText());
        }
        return 0;
    }

    public void setPort(int port) {
        // Writes the number as decimal text, replacing whatever was typed, which is how a type's
        // default port overwrites the field.
        txtPort.setText(String.valueOf(port));
    }

    public String getDatabaseType() { return cboDatabaseType.getValue(); }

    /**
     * Sets the field states directly after the value, so details restored in code get the right
     * enabled fields.
     */
    public void setDatabaseType(String dbType) {
        cboDatabaseType.setValue(dbType);
        enableFormFieldsForSelectedDBType(dbType);
    }

    public String getDatabaseHost() { return txtHostname.getText(); }

    public void setDatabaseHost(String host) {
        txtHostname.setText(host);
    }

    public String getDirectory() { return txtDirectoryName.getText(); }

    public void setDirectory(String directoryName) {
        txtDirectoryName.setText(directoryName);
    }

    // Helper methods
    private void handleDatabaseDirectoryBrowse() {
        File initialDirectory = null;

        // The chooser starts in the folder already entered only when the field has text; otherwise
        // it gets no initial directory.
        if (getDirectory() != null && !getDirectory().isEmpty()) {
            initialDirectory = new File(getDirectory());
        }

        File directoryLocation = browseDatabaseDirectory(initialDirectory);
        // A cancelled dialog returns null and leaves both the directory and database name
        // unchanged.
        if (directoryLocation != null) {
            setDirectory(directoryLocation.toString());

            // If Derby database name the database the same a directory name
            String dbTypeName = cboDatabaseType.getSelectionModel().getSelectedItem();
            // For Derby the last path element becomes the database name, so choosing /data/orders
            // sets the name to orders.
            if (DatabaseConnectionDetails.dbDerby.equals(dbTypeName)) {
                setDatabaseName(directoryLocation.getName());
            }
        }
    }

    private File browseDatabaseDirectory(File initialDirectory) {
        DirectoryChooser dirChooser = new DirectoryChooser();

        dirChooser.setInitialDirectory(initialDirectory);
        dirChooser.setTitle("Select Database Directory Location");

        // Passing null gives the dialog no owner window; the call blocks until a folder is picked
        // or the dialog is cancelled.
        return dirChooser.showDialog(null);
    }
}
