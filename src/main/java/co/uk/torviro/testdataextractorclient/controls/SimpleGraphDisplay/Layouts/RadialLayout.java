package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts;

import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Cell;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Graph;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layout;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.LayoutAnimateControl;

import java.util.List;

/**
 * Places the cells at equal angles on a circle around a centre, once. The circle grows with the
 * number of cells, from a radius of 100.
 */
public class RadialLayout extends Layout implements LayoutAnimateControl {

    private final Graph graph;

    public RadialLayout(Graph graph) {
        this.graph = graph;
    }

    @Override
    public void execute() {
        place(graph.getModel().getAllCells());
    }

    @Override
    public void executeAddedCells() {
        place(graph.getModel().getAllCells());
    }

    private void place(List<Cell> cells) {
        double radius = Math.max(100, cells.size() * 25);
        for (int i = 0; i < cells.size(); i++) {
            double angle = 2 * Math.PI * i / cells.size();
            cells.get(i).relocate(radius + radius * Math.cos(angle), radius + radius * Math.sin(angle));
        }
    }
}
