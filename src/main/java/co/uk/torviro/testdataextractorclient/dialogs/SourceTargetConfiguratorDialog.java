/*
 * An OK/Cancel dialog for one database connection, whose header names it as the source or target
 * system. setDetails loads a DatabaseConnectionDetails into the DatabaseSelectorController and
 * decrypts the stored password. getDetails builds a new details object from the fields, encrypting
 * the password and turning the int port into text. The other methods pass single fields to and
 * from the controller.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.project.EncryptedPassword;
import co.uk.torviro.testdataextractorclient.controls.DatabaseSelectorController;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class SourceTargetConfiguratorDialog extends Dialog<ButtonType> {

  private final DatabaseSelectorController dsc = new DatabaseSelectorController();

  public SourceTargetConfiguratorDialog() {
    // With no argument, the header names the source database.
    this("source");
  }

  public SourceTargetConfiguratorDialog(String sourceTarget) {
    this.getDialogPane().setContent(dsc);
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    // Example: "target" gives "Please enter the details for the target database system".
    this.setHeaderText("Please enter the details for the " + sourceTarget + " database system");
    this.setTitle("Database Configuration");
    this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

  }

  public void setDetails(DatabaseConnectionDetails dbConnDets) throws Exception {
    if (dbConnDets == null) {
      // Cleared to empty text, not null, so fields that a type leaves disabled read back as the
      // empty values the connection details hold.
      this.setUsername("");
      this.setPassword("");
      // The type is cleared to null, not to empty text, and the port is reset to 0.
      this.setDatabaseType(null);
      this.setDatabaseName("");
      this.setDatabaseHost("");
      this.setDirectory("");
      this.setPort(0);

    } else {
      this.setUsername(dbConnDets.getUserName());
      // A null or empty stored password skips setPassword, so the field keeps whatever it held
      // before.
      if (dbConnDets.getPassword() != null && !dbConnDets.getPassword().isEmpty()) {
        this.setPassword(EncryptedPassword.decrypt(dbConnDets.getPassword()));
      }
      this.setDatabaseType(dbConnDets.getDatabaseType());
      this.setDatabaseName(dbConnDets.getDatabaseName());
      this.setDatabaseHost(dbConnDets.getDatabaseHost());
      this.setDirectory(dbConnDets.getDatabaseDirectory());
      // An empty port string leaves the port field as it was. Non-numeric text throws
      // NumberFormatException, which leaves through the throws clause.
      if (!dbConnDets.getDatabasePort().isEmpty()) {
        this.setPort(Integer.valueOf(dbConnDets.getDatabasePort()));
      }
    }
  }

  /**
   * Builds a new object on each call, so the result does not share state with anything passed to
   * setDetails.
   */
  public DatabaseConnectionDetails getDetails() throws Exception {
    DatabaseConnectionDetails dbConnDets = new DatabaseConnectionDetails();
    dbConnDets.setUserName(this.getUsername());
    // The password is encrypted on every call, so the result holds the form that setDetails
    // decrypts again.
    dbConnDets.setPassword(EncryptedPassword.encrypt(this.getPassword()));
    dbConnDets.setDatabaseType(this.getDatabaseType());
    dbConnDets.setDatabaseName(getDatabaseName());
    dbConnDets.setDatabaseHost(getDatabaseHost());
    // Example: port 5432 becomes "5432". A cleared port of 0 becomes "0" rather than empty text,
    // so feeding the result back to setDetails sets the port to 0 instead of skipping it.
    dbConnDets.setDatabasePort(String.valueOf(getPort()));
    dbConnDets.setDatabaseDirectory(getDirectory());

    return dbConnDets;
  }

  public void setUsername(String username) {
    dsc.setUsername(username);
  }

  public String getUsername() {
    return dsc.getUsername();
  }

  public void setPassword(String password) {
    dsc.setPassword(password);
  }

  public String getPassword() {
    return dsc.getPassword();
  }

  public String getDatabaseName() {
    return dsc.getDatabaseName();
  }

  public void setDatabaseName(String databaseName) {
    dsc.setDatabaseName(databaseName);
  }

  public int getPort() {
    return dsc.getPort();
  }

  public void setPort(int port) {
    dsc.setPort(port);
  }

  public String getDatabaseType() {
    return dsc.getDatabaseType();
  }

  public void setDatabaseType(String dbType) {
    dsc.setDatabaseType(dbType);
  }

  public String getDatabaseHost() {
    return dsc.getDatabaseHost();
  }

  public void setDatabaseHost(String host) {
    dsc.setDatabaseHost(host);
  }

  public String getDirectory() {
    return dsc.getDirectory();
  }

  public void setDirectory(String directoryName) {
    dsc.setDirectory(directoryName);
  }

}
