/*
 * Attaches a right-click menu to the graph's scroll pane that offers to resize the graph to fit
 * and to print it. The menu is built once in setUpContextMenu. A context-menu request shows it at
 * the pointer's screen position, and a mouse press on the scroll pane hides it. Printing goes
 * through GraphControlActions with the SchemaGraphAPI given to the constructor, while resizing
 * calls the Graph directly.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import co.uk.torviro.testdataextractorclient.GraphControlActions;
import co.uk.torviro.testdataextractorclient.controls.SchemaGraphAPI;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.MouseEvent;

public class LayoutContextMenu  {

    private final GraphControlActions graphControlActions;
    private String graphReferenceName;
    private SchemaGraphAPI schemaGraph;

    public LayoutContextMenu(GraphControlActions graphControlActions, SchemaGraphAPI schemaGraph, String graphReferenceName) {
        this.graphControlActions = graphControlActions;
        this.graphReferenceName = graphReferenceName;
        this.schemaGraph = schemaGraph;

    }


    /**
     * Call once per graph; each call adds another menu and another pair of handlers to the scroll
     * pane.
     */
    public void setUpContextMenu(Graph graph) {

        ContextMenu contextMenu = buildContextMenu(graph);

        // this will pop up the menu
        graph.getScrollPane().addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
            // show the previously created context menu, right where the user has clicked
            contextMenu.show(graph.getScrollPane(), event.getScreenX(), event.getScreenY());
            // Consumed so the request is not handled again further up the scene graph.
            event.consume();
        });

        graph.getScrollPane().addEventHandler(MouseEvent.MOUSE_PRESSED, event -> {
            // hide the context menu when the user presses a mouse button on the graph
            contextMenu.hide();
        });
    }

    private ContextMenu buildContextMenu(Graph graph) {
        ContextMenu contextMenu = new ContextMenu();

        MenuItem resize = new MenuItem("Resize To Fit");
        MenuItem printGraph = new MenuItem("Print Graph");

        // compose the context menu
        contextMenu.getItems().addAll(resize, printGraph);

        printGraph.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                System.out.println("printGraph...");

                // Prints through the SchemaGraphAPI passed to the constructor, not through the
                // Graph this menu was built for.
                graphControlActions.printGraph(schemaGraph);

            }
        });

        resize.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {

                System.out.println("Resize Display...");

                graph.resizeToFit();
            }
        });

        return contextMenu;
    }

}
