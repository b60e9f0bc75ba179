package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts;

import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Graph;

/**
 * An animated force-directed layout: the spring layout with stronger springs and a wider
 * repulsion.
 */
public class ForcedDirectedLayout extends SpringLayout {

    public ForcedDirectedLayout(Graph graph) {
        super(graph);
        force_multiplier = 0.5;
        repulsion_range_sq = 160000;
    }
}
