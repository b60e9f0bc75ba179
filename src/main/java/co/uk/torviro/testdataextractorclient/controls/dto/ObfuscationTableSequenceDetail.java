/*
 * Holds one sequence setting for a table column as JavaFX properties, so a table view can bind to
 * its type, start value and column and see edits made through the setters. Each setter writes into
 * the existing property object rather than replacing it, which keeps any bindings attached.
 */
package co.uk.torviro.testdataextractorclient.controls.dto;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ObfuscationTableSequenceDetail {
    /**
     * Both constructors create this property, so tableColumnProperty never returns null. The
     * two-argument constructor leaves its value null until setTableColumn is called.
     */
    private final ObjectProperty<SchemaTableColumnDetail> tableColumn;
    private StringProperty sequenceType;
    private StringProperty sequenceStartValue;

    /**
     * Used when the column is not yet known; getTableColumn returns null until one is set.
     */
    public ObfuscationTableSequenceDetail(String sequenceName, String startingValue) {
        sequenceType = new SimpleStringProperty(sequenceName);
        sequenceStartValue = new SimpleStringProperty(startingValue);
        tableColumn = new SimpleObjectProperty<>();
    }

    public ObfuscationTableSequenceDetail(SchemaTableColumnDetail tableColumn, String sequenceName, String startingValue) {
        sequenceType = new SimpleStringProperty(sequenceName);
        sequenceStartValue = new SimpleStringProperty(startingValue);
        this.tableColumn = new SimpleObjectProperty<SchemaTableColumnDetail>(tableColumn);
    }

    public String getSequenceType() {
        return sequenceType.get();
    }

    public void setSequenceType(String sequenceType) {
        this.sequenceType.set(sequenceType);
    }

    public StringProperty sequenceTypeProperty() {
        return this.sequenceType;
    }

    public String getSequenceStartValue() {
        return sequenceStartValue.get();
    }

    public void setSequenceStartValue(String sequenceStartValue) {
        this.sequenceStartValue.set(sequenceStartValue);
    }

    public StringProperty sequenceStartValueProperty() {
        return this.sequenceStartValue;
    }

    public SchemaTableColumnDetail getTableColumn() {
        return this.tableColumn.getValue();
    }

    public void setTableColumn(SchemaTableColumnDetail tableColumn) {
        this.tableColumn.set(tableColumn);
    }

    public ObjectProperty<SchemaTableColumnDetail> tableColumnProperty() {
        return this.tableColumn;
    }
}
