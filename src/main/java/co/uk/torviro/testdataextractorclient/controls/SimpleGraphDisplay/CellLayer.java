/*
 * An empty Pane subclass; it adds nothing to Pane's behaviour.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import javafx.scene.layout.Pane;

public class CellLayer extends Pane {

    /**
     * Constructs the CellLayer
     *
     */
    public CellLayer() {
    }

}
