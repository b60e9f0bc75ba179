package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import co.uk.torviro.testdataextractorclient.GraphControlActions;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.control.ScrollPane;

/**
 * The graph of one schema: its model, and the cell layer that shows it inside a scroll pane. Each
 * cell gets the cell context menu.
 */
public class Graph {

    private final Model model = new Model();
    private final CellLayer cellLayer = new CellLayer();
    private final ScrollPane scrollPane = new ScrollPane(new Group(cellLayer));
    private final GraphControlActions graphControlActions;
    private final String schemaName;

    public Graph(GraphControlActions graphControlActions, String schemaName, ControllerAnimateControl animateControl) {
        this.graphControlActions = graphControlActions;
        this.schemaName = schemaName;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public Model getModel() {
        return model;
    }

    public CellLayer getCellLayer() {
        return cellLayer;
    }

    public void beginUpdate() {
        model.startBatch();
    }

    /**
     * Shows the batch's edges, then its cells above them, and merges the batch into the model. The
     * batch stays readable until the next beginUpdate.
     */
    public void endUpdate() {
        cellLayer.getChildren().addAll(model.getAddedEdges());
        cellLayer.getChildren().addAll(model.getAddedCells());
        for (Cell cell : model.getAddedCells()) {
            new CellContextMenu(graphControlActions, schemaName).setUpContextMenu(cell);
        }
        model.mergeBatch();
    }

    /**
     * Scales the cell layer so that all of it fits the visible area.
     */
    public void resizeToFit() {
        Bounds content = cellLayer.getLayoutBounds();
        Bounds view = scrollPane.getViewportBounds();
        if (content.getWidth() > 0 && content.getHeight() > 0) {
            double scale = Math.min(view.getWidth() / content.getMaxX(), view.getHeight() / content.getMaxY());
            cellLayer.setScaleX(scale);
            cellLayer.setScaleY(scale);
        }
    }
}
