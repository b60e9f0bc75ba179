/*
 * Holds one named database connection entry for a project as JavaFX string properties, so list and
 * table cells can bind to its fields and follow edits made through the setters. toString returns
 * the entry's name, which is what a list or combo box shows when it renders the object directly.
 * The password is kept as a plain string rather than a property, so changing it raises no change
 * events to bound controls.
 */
package co.uk.torviro.testdataextractorclient.controls.dto;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ProjectDatabaseDetail {


    private final StringProperty databaseDetailName;
    private final StringProperty databaseHost;
    private final StringProperty databaseName;
    private final StringProperty databaseType;
    private final StringProperty databasePort;
    private final StringProperty userName;
    /**
     * Starts as an empty string rather than null and is not a constructor argument; callers supply
     * it separately through setPassword.
     */
    private String password = "";
    private final StringProperty databaseDirectory;

    /**
     * Argument order is type first, then detail name, host, database name, user and directory.
     * Since all are strings, passing host and name in swapped order still compiles.
     */
    public ProjectDatabaseDetail(String databaseType, String databaseDetailName, String databaseHost, String databaseName, String userName, String directoryName) {
        this.databaseDetailName =  new SimpleStringProperty(databaseDetailName);
        this.databaseHost = new SimpleStringProperty(databaseHost);
        this.databaseName = new SimpleStringProperty(databaseName);
        this.databaseType = new SimpleStringProperty(databaseType);
        this.userName = new SimpleStringProperty(userName);
        // The constructor takes no port, so it starts as an empty string until setDatabasePort is
        // called; for a fresh object getDatabasePort returns "" rather than null.
        this.databasePort = new SimpleStringProperty("");
        this.databaseDirectory = new SimpleStringProperty(directoryName);
    }

    /**
     * Shows only the entry name, so two entries with the same name look identical in a list.
     */
    @Override
    public String toString() {
        return this.databaseDetailName.get();
    }

    public String getDatabaseDetailName() {
        return databaseDetailName.get();
    }

    public StringProperty databaseDetailNameProperty() {
        return databaseDetailName;
    }

    public void setDatabaseDetailName(String databaseDetailName) {
        this.databaseDetailName.set(databaseDetailName);
    }

    public String getDatabaseHost() {
        return databaseHost.get();
    }

    public void setDatabaseHost(String databaseHost) {
        this.databaseHost.set(databaseHost);
    }

    public StringProperty databaseHostProperty() {
        return databaseHost;
    }

    public String getDatabaseName() {
        return databaseName.get();
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName.set(databaseName);
    }

    public StringProperty databaseNameProperty() {
        return databaseName;
    }

    public String getDatabasePort() {
        return databasePort.get();
    }

    public void setDatabasePort(String databasePort) {
        this.databasePort.set(databasePort);
    }

    public StringProperty databasePortProperty() {
        return databasePort;
    }

    public String getUserName() {
        return userName.get();
    }

    public void setUserName(String userName) {
        this.userName.set(userName);
    }

    public StringProperty userNameProperty() {
        return this.userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDatabaseDirectory() {
        return databaseDirectory.get();
    }

    public void setDatabaseDirectory(String databaseDirectory) {
        this.databaseDirectory.set(databaseDirectory);
    }

    public StringProperty databaseDirectoryProperty() {
        return this.databaseDirectory;
    }

    public String getDatabaseType() {
        return this.databaseType.get();
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType.set(databaseType);
    }

    public StringProperty databaseTypeProperty() {
        return this.databaseType;
    }
}
