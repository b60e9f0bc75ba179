/*
 * Records a column's schema, table and column names and exposes the dotted label through toString
 * and a bindable JavaFX property.
 */
package co.uk.torviro.testdataextractorclient.controls.dto;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

// Simple class used to record the details of a table column
public class SchemaTableColumnDetail {
    public String schemaName;
    public String tableName;
    public String columnName;
    private StringProperty columnNameProperty;

    public SchemaTableColumnDetail(String schemaName, String tableName, String columnName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columnName = columnName;
        // The label is built once here, so later changes to the public name fields update toString
        // but not this property; for example, schema S, table T and column C give S.T.C.
        this.columnNameProperty = new SimpleStringProperty(this.schemaName + "." + this.tableName + "." + this.columnName);
    }

    @Override
    public String toString() {
        return schemaName + "." + tableName + "." + columnName;
    }

    public StringProperty columnProperty() {
        return columnNameProperty;
    }
}
