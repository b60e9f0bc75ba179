package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import javafx.scene.Group;
import javafx.scene.shape.Line;

/**
 * A foreign key in the graph: a line from the centre of the source cell to the centre of the
 * target cell, with an arrow at the target.
 */
public class Edge extends Group {

    private final Cell source;
    private final Cell target;

    public Edge(String name, Cell source, Cell target) {
        this.source = source;
        this.target = target;
        setId(name);
        Line line = new Line();
        line.getStyleClass().add("GraphEdge");
        line.startXProperty().bind(source.layoutXProperty().add(source.widthProperty().divide(2)));
        line.startYProperty().bind(source.layoutYProperty().add(source.heightProperty().divide(2)));
        line.endXProperty().bind(target.layoutXProperty().add(target.widthProperty().divide(2)));
        line.endYProperty().bind(target.layoutYProperty().add(target.heightProperty().divide(2)));
        getChildren().addAll(line, new EdgeArrow(new double[]{0, 0, -10, -5, -10, 5}, line));
    }

    public Cell getSource() {
        return source;
    }

    public Cell getTarget() {
        return target;
    }
}
