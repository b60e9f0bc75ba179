/*
 * Gives a graph cell its own right-click menu with three table actions. Each action passes the
 * graph reference name and the cell's id to the shared GraphControlActions. setUpContextMenu
 * builds one menu per call and adds two handlers to the cell: a context-menu request shows the
 * menu at the pointer's screen position, and a mouse press hides it. One instance can serve many
 * cells, since each call builds a fresh menu tied to the cell it is given.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import co.uk.torviro.testdataextractorclient.GraphControlActions;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.MouseEvent;

public class CellContextMenu {

    private final GraphControlActions graphControlActions;
    private String graphReferenceName;

    public CellContextMenu(GraphControlActions graphControlActions, String graphReferenceName) {
        this.graphControlActions = graphControlActions;
        this.graphReferenceName = graphReferenceName;
    }

    /**
     * Call once per cell; a second call on the same cell adds another menu and another pair of
     * handlers to it.
     */
    public void setUpContextMenu(Cell cell) {

        ContextMenu contextMenu = buildContextMenu(cell);

        // this will pop up the menu
        cell.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
            // show the previously created context menu, right where the user has clicked
            contextMenu.show(cell, event.getScreenX(), event.getScreenY());
            // Consumed so handlers further up the scene graph do not also react to this request.
            event.consume();
        });

        cell.addEventHandler(MouseEvent.MOUSE_PRESSED, event -> {
            // hide the context menu when the user presses a mouse button on the cell
            contextMenu.hide();
        });
    }


    private ContextMenu buildContextMenu(Cell cell) {
        ContextMenu contextMenu = new ContextMenu();

        MenuItem queryData = new MenuItem("Query Data");
        MenuItem analyseTable = new MenuItem("Analyse Table");
        MenuItem tableDetails = new MenuItem("Table Details");

        // compose the context menu
        contextMenu.getItems().addAll(queryData, analyseTable, tableDetails);

        queryData.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The id is read when the item is clicked, not when the menu is built, so the
                // action uses whatever id the cell holds at that moment.
                System.out.println("queryData..." + cell.getCellId());
                graphControlActions.queryTableData(graphReferenceName, cell.getCellId());
            }
        });

        analyseTable.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                System.out.println("analyseTable..." + cell.getCellId());
                graphControlActions.analyseTable(graphReferenceName, cell.getCellId());
            }
        });

        tableDetails.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                System.out.println("tableDetails..." + cell.getCellId());
                graphControlActions.showTableDetails(graphReferenceName, cell.getCellId());
            }
        });

        return contextMenu;
    }

}
