/*
 * Holds one table key for display. The name and type are fixed by the constructor. The source
 * columns, target columns and target table start as empty strings and are filled in later by the
 * three setters. Every value sits in a StringProperty returned by an accessor ending in Property,
 * so anything bound to it sees later setter calls.
 */
package co.uk.torviro.testdataextractorclient.controls.dto;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * One key of a table as the table details view shows it. Values not set are empty.
 */
public class tableKey {
    private final StringProperty keyName;
    private final StringProperty keyType;
    /**
     * Starting these at "" instead of null means a key that is never given columns or a target
     * table still reads as empty text.
     */
    private final StringProperty keySourceColumns = new SimpleStringProperty("");
    private final StringProperty keyTargetColumns = new SimpleStringProperty("");
    private final StringProperty keyTargetTable = new SimpleStringProperty("");

    public tableKey(String keyName, String keyType) {
        this.keyName = new SimpleStringProperty(keyName);
        this.keyType = new SimpleStringProperty(keyType);
    }

    public void setKeySourceColumns(String columns) {
        keySourceColumns.set(columns);
    }

    public void setKeyTargetColumns(String columns) {
        keyTargetColumns.set(columns);
    }

    public void setKeyTargetTable(String table) {
        keyTargetTable.set(table);
    }

    public StringProperty keyNameProperty() {
        return keyName;
    }

    public StringProperty keyTypeProperty() {
        return keyType;
    }

    public StringProperty keySourceColumnsProperty() {
        return keySourceColumns;
    }

    public StringProperty keyTargetColumnsProperty() {
        return keyTargetColumns;
    }

    public StringProperty keyTargetTableProperty() {
        return keyTargetTable;
    }
}
