/*
 * Holds one column's name, type text, nullability and comments in JavaFX properties. The
 * constructor fills them in, and each is returned by an accessor ending in Property, the naming
 * form JavaFX property lookups expect. The fields themselves are final, but the values can still
 * be changed through the returned properties.
 */
package co.uk.torviro.testdataextractorclient.controls.dto;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * One column of a table as the table details view shows it.
 */
public class tableColumn {
    private final StringProperty columnName;
    private final StringProperty columnType;
    private final BooleanProperty columnNullable;
    private final StringProperty columnComments;

    public tableColumn(String name, String typeText, boolean nullable, String comments) {
        columnName = new SimpleStringProperty(name);
        columnType = new SimpleStringProperty(typeText);
        columnNullable = new SimpleBooleanProperty(nullable);
        columnComments = new SimpleStringProperty(comments);
    }

    public StringProperty columnNameProperty() {
        return columnName;
    }

    public StringProperty columnTypeProperty() {
        return columnType;
    }

    public BooleanProperty columnNullableProperty() {
        return columnNullable;
    }

    public StringProperty columnCommentsProperty() {
        return columnComments;
    }
}
