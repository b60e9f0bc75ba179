/*
 * Arrowhead polygon that sits at the end of a Line and turns with it. Property bindings keep it in
 * step, so moving either end of the line moves and rotates the arrow with no further calls.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import javafx.beans.binding.Bindings;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;

public class EdgeArrow extends Polygon {

    private Line line;

    public EdgeArrow(double points[], final Line line) {
        super(points);
        this.line = line;

        getStyleClass().add("GraphEdgeArrow");

        initialize();
    }

    private void initialize() {

        layoutXProperty().bind(line.endXProperty());
        layoutYProperty().bind(line.endYProperty());

        // rotate the arrow to follow the direction of the line
        rotateProperty().bind(
                Bindings.createDoubleBinding(() -> {
                    double x = line.endXProperty().getValue() - line.startXProperty().getValue();
                    double y = line.endYProperty().getValue() - line.startYProperty().getValue();

                    // atan2 gives the line's direction in radians; for a line from (0,0) to (0,10)
                    // it is π/2, so the arrow turns 90 degrees.
                    final double a = Math.atan2(y, x);
                    return Math.toDegrees(a);
                }, line.endXProperty(), line.endYProperty(), line.startXProperty(), line.startYProperty())
        );
    }

    public void update() {
        initialize();
    }

}
