package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts;

import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Cell;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Graph;

import java.util.List;

/**
 * Places the cells at equal angles on a circle around a centre, once. The circle grows with the
 * number of cells, from a radius of 100, so added cells place them all again.
 */
public class RadialLayout extends RandomLayout {

    public RadialLayout(Graph graph) {
        super(graph);
    }

    @Override
    public void executeAddedCells() {
        execute();
    }

    @Override
    protected void place(List<Cell> cells) {
        double radius = Math.max(100, cells.size() * 25);
        for (int i = 0; i < cells.size(); i++) {
            double angle = 2 * Math.PI * i / cells.size();
            cells.get(i).relocate(radius + radius * Math.cos(angle), radius + radius * Math.sin(angle));
        }
    }
}
