package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import java.util.HashMap;
import java.util.Map;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

/**
 * One table in the graph: a label with the table's name, named by its id. Layouts keep their data
 * in its attributes.
 */
public class Cell extends Pane {

    private final String cellId;
    private final Map<String, Object> attributes = new HashMap<>();

    public Cell(String cellId, CellType type) {
        this.cellId = cellId;
        getStyleClass().add("GraphTableNode");
        getChildren().add(new Label(cellId));
    }

    public String getCellId() {
        return cellId;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * Adds the style class; an empty name adds nothing.
     */
    public void updateStyle(String cssClass) {
        if (!cssClass.isEmpty() && !getStyleClass().contains(cssClass)) {
            getStyleClass().add(cssClass);
        }
    }

    public void removeStyle(String cssClass) {
        getStyleClass().remove(cssClass);
    }
}
