package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

/**
 * Each cell has a type property.
 */
public enum CellType {

    /**
     * Table nodes are added with LABEL by the simple controller.
     */
    RECTANGLE, TRIANGLE, LABEL, TITLEDPANE, BUTTON;
}
