package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

/**
 * Layouts control node positions.
 */
public abstract class Layout {

    /**
     * Executes the layout.
     */
    public abstract void execute();

    /**
     * Executes the layout with recently added nodes.
     */
    public abstract void executeAddedCells();
}
