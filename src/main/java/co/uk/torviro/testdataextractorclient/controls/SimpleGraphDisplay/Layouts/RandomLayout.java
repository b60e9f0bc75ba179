/*
 * Moves graph cells to random spots in a 500 by 500 area. execute covers every cell in the model,
 * and executeAddedCells covers only the current added batch. Both hand their list to place, which
 * draws two values per cell from one shared Random.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts;

import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Cell;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Graph;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layout;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.LayoutAnimateControl;

import java.util.List;
import java.util.Random;

/**
 * Places each cell at random within a 500 by 500 area, once.
 */
public class RandomLayout extends Layout implements LayoutAnimateControl {

    protected final Graph graph;
    private final Random rnd = new Random();

    public RandomLayout(Graph graph) {
        this.graph = graph;
    }

    @Override
    public void execute() {
        place(graph.getModel().getAllCells());
    }

    @Override
    public void executeAddedCells() {
        place(graph.getModel().getAddedCells());
    }

    protected void place(List<Cell> cells) {
        for (Cell cell : cells) {
            // nextDouble returns a value in [0, 1), so each coordinate falls in [0, 500); for
            // example, a draw of 0.25 gives 125.
            cell.relocate(rnd.nextDouble() * 500, rnd.nextDouble() * 500);
        }
    }
}
