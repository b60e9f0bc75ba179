/*
 * Drives a schema graph display. It builds a Graph, the graph's background context menu and a
 * layout chosen by a system property, then passes node, connector and style calls to the graph's
 * Model. A layout that reports runOnce as false gets an AnimationTimer that steps the layout each
 * frame until it reports done. The timer is created stopped and is started only by
 * enableAutoLayout, endUpdate or the animation controls. initialiseView must run before every
 * other call, because the other methods read the graph or layout it creates.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import co.uk.torviro.testdataextractorclient.GraphControlActions;
import co.uk.torviro.testdataextractorclient.controls.SchemaGraphAPI;
import co.uk.torviro.testdataextractorclient.controls.SchemaGraphStyle;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts.ForcedDirectedLayout;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts.RadialLayout;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts.RandomLayout;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts.SpringLayout;

import javafx.animation.AnimationTimer;
import javafx.scene.Node;

public class SchemaGraphControllerSimple implements SchemaGraphAPI, ControllerAnimateControl {

    /** Container for all layers. */
    private Graph graph;

    /** Layout algorithm. */
    private Layout layout;

    /**
     * Context menu for the graph display
     */
    private LayoutContextMenu graphContextMenu;

    private final GraphControlActions graphControlActions;

    private String schemaName;

    private AnimationTimer animateTimer;

    public SchemaGraphControllerSimple(GraphControlActions graphControlActions) {

        this.graphControlActions = graphControlActions;


    }

    @Override
    public void initialiseView(String schemaName) {

        this.schemaName = schemaName;

        // The Graph is built first because the context menu and the layout are both given it.
        graph = new Graph(this.graphControlActions, schemaName, this);
        graphContextMenu = new LayoutContextMenu(this.graphControlActions, this, schemaName);
        graphContextMenu.setUpContextMenu(graph);

        layout = buildLayout();
        layout.execute();

        initAnimation();

    }

    private void initAnimation() {

        // The chosen layout must also implement LayoutAnimateControl, or this cast throws
        // ClassCastException.
        LayoutAnimateControl lac = (LayoutAnimateControl) layout;

        // A run-once layout gets no timer, so every later start and stop call finds nothing to do.
        if (!lac.runOnce()) {

            animateTimer = new AnimationTimer() {
                @Override
                public void handle(long now) {

                    if (!lac.animationCompleted()) {
                        lac.performNextAnimationStep();
                    }

                    // Checked each frame, so a layout that switches runOnce to true ends its own
                    // animation.
                    if (lac.runOnce()) {
                        stopTimer();
                    }
                }
            };
        }
    }

    private Layout buildLayout() {

        // Read from -DGraphLayout. With no property the spring layout is used, and an unknown
        // value such as "Grid" falls back to radial.
        String useLayoutMethod = System.getProperty("GraphLayout", "Spring");
        Layout useLayout;

        switch (useLayoutMethod) {

            case "Random":
                useLayout = new RandomLayout(graph);
                break;
            case "Radial":
                useLayout = new RadialLayout(graph);
                break;
            case "Forced":
                useLayout = new ForcedDirectedLayout(graph);
                break;
            case "Spring":
                useLayout = new SpringLayout(graph);
                break;
            default:
                useLayout = new RadialLayout(graph);
        }

        return useLayout;
    }

    @Override
    public Node getDisplayScene() {

        return graph.getScrollPane();
    }

    @Override
    public void removeView() {

        stopTimer();

        Model model = graph.getModel();
        model.clear();

        graph = null;
    }

    @Override
    public void addNode(String nodeName) {

        Model model = graph.getModel();
        model.addCell(nodeName, CellType.LABEL);
    }

    @Override
    public void updateNodeStyle(String nodeName, SchemaGraphStyle style) {

        Model model = graph.getModel();
        Cell node = model.findCell(nodeName);

        if (node != null) {
            node.updateStyle(schemaGraphStyleToCssName(style));

            // Highlighted and starting tables are raised above other nodes so overlaps do not hide
            // them.
            if (style == SchemaGraphStyle.highlightTable || style == SchemaGraphStyle.startingTable) {
                node.toFront();
            }
        }
    }

    @Override
    public void removeNodeStyle(String nodeName, SchemaGraphStyle style) {

        Model model = graph.getModel();
        Cell node = model.findCell(nodeName);

        if (node != null) {
            node.removeStyle(schemaGraphStyleToCssName(style));
        }

    }


    @Override
    public void addConnector(String connectorName, String leftNodeName, String rightNodeName) {

        Model model = graph.getModel();
        model.addEdge(connectorName, leftNodeName,rightNodeName);
    }

    @Override
    public void clearGraph() {

        stopTimer();
        Model model = graph.getModel();
        model.clear();

        // The timer is stopped before the model and the cell layer are emptied, and it is not
        // restarted here.
        graph.getCellLayer().getChildren().clear();

    }

    @Override
    public void disableAutoLayout() {

        stopTimer();

    }

    @Override
    public void enableAutoLayout() {

        startTimer();
    }

    @Override
    public void beginUpdate() {

        graph.beginUpdate();
        stopTimer();
    }

    @Override
    public void endUpdate() {

        graph.endUpdate();
        // Lays out the recently added cells, then restarts the timer when the layout is animated.
        layout.executeAddedCells();
        startTimer();

    }

    @Override
    public void pauseAnimation() {
        stopTimer();
    }

    @Override
    public void unPauseAnimation() {
        startTimer();
    }

    @Override
    public void restartAnimation() {
        // Resumes the same timer as unPauseAnimation; resetAnimation is not called on the layout.
        startTimer();
    }


    private void stopTimer() {
        if (animateTimer != null) {
            animateTimer.stop();
        }
    }

    private void startTimer() {
        if (animateTimer != null) {
            animateTimer.start();
        }
    }

    private String schemaGraphStyleToCssName(SchemaGraphStyle style) {

        // A style not listed in the switch returns the empty string as its class name.
        String cssName = "";
        switch (style) {
            case startingTable:
                cssName = "GraphTableNode-StartingTable";
                break;
            case anotherSchema:
                cssName = "GraphTableNode-AnotherSchema";
                break;
            case highlightTable:
                cssName = "GraphTableNode-HighlightTable";
                break;
            case logicalForeignKey:
                cssName = "GraphTableNode-LogicalFK";
                break;

        }

        return cssName;
    }

}
