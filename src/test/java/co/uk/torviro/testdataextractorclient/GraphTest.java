/*
 * GUI tests of the analysis graph. Each test opens its own main window, and afterwards every
 * window is closed and the GraphLayout property cleared. They check the cells and edges drawn for
 * three tables, that each layout moves every cell, that highlight and starting-table items still
 * work once graph tabs are closed, Query Data on a cell, and Analyse Table on a table in a second
 * Derby schema.
 */
package co.uk.torviro.testdataextractorclient;

import static co.uk.torviro.testdataextractorclient.Gui.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Cell;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Edge;

import java.nio.file.Path;
import java.util.List;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphTest {

    /** Three tables joined by two keys. */
    private static final String[] THREE_TABLES = {
        TestDatabases.ORDERS_SCHEMA[0], TestDatabases.ORDERS_SCHEMA[1], TestDatabases.ORDERS_SCHEMA[2]
    };

    @TempDir
    Path folder;

    @AfterEach
    void close() throws Exception {
        // Cleared so a layout chosen in one test does not carry into the next.
        System.clearProperty("GraphLayout");
        Gui.stop();
    }

    private void analyseShop(String file) throws Exception {
        Gui.start();
        Gui.startFrom(TestDatabases.sqlite(folder, file, THREE_TABLES,
                java.util.Arrays.stream(TestDatabases.ORDERS_DATA).filter(s -> !s.contains("unrelated")).toArray(String[]::new)), "orders");
        Gui.analyse("", "main");
    }

    /**
     * Counts the graph children of the given class, such as Cell or Edge.
     */
    private static long count(List<Node> nodes, Class<?> type) {
        return nodes.stream().filter(type::isInstance).count();
    }

    @Test
    void analysisDrawsACellPerTableAndAnEdgePerKey() throws Exception {
        analyseShop("shop.db");

        // Copied on the JavaFX thread so the counts below don't read a live child list from the
        // test thread.
        List<Node> graph = call(() -> List.copyOf(Gui.graph("main")));
        assertEquals(3, count(graph, Cell.class));
        assertEquals(2, count(graph, Edge.class));
        // Only the starting table's cell carries the starting-table style class.
        assertTrue(call(() -> Gui.cell("main", "orders").getStyleClass().contains("GraphTableNode-StartingTable")));
        assertFalse(call(() -> Gui.cell("main", "customer").getStyleClass().contains("GraphTableNode-StartingTable")));
    }

    @Test
    void eachLayoutPlacesEveryCell() throws Exception {
        // Each layout gets its own database file and a fresh window, and that window is closed
        // before the next layout runs.
        for (String layout : new String[]{"Spring", "Random", "Radial", "Forced"}) {
            System.setProperty("GraphLayout", layout);
            analyseShop(layout + ".db");
            // Where the layout puts a cell is its own; every cell is moved from where it was made.
            List<String> places = call(() -> Gui.graph("main").stream().filter(n -> n instanceof Cell)
                    .map(c -> c.getLayoutX() + "," + c.getLayoutY()).toList());
            assertEquals(3, places.size(), layout + " " + places);
            // Cells start at 0,0, so a cell still there was never placed by the layout.
            assertFalse(places.contains("0.0,0.0"), layout + " " + places);
            Gui.stop();
        }
    }

    @Test
    void highlightAndStartingTableGoOnAfterTheGraphTabIsClosed() throws Exception {
        analyseShop("shop.db");
        MenuItem highlight = Gui.browserMenuItem("customer", "Highlight Table");
        Gui.run(highlight::fire);
        // Removing every graph tab leaves the highlighted table's tab gone before the next menu
        // items fire.
        Gui.run(() -> Gui.graphTabs().getTabs().clear());

        // Neither fails when the tab of the table marked last is gone.
        MenuItem highlightAgain = Gui.browserMenuItem("orders", "Highlight Table");
        Gui.run(highlightAgain::fire);
        MenuItem start = Gui.browserMenuItem("customer", "Set starting table");
        Gui.run(start::fire);

        // Analysing again redraws the graph, where customer must now carry the starting-table
        // style.
        Gui.analyse("", "main");
        assertTrue(call(() -> Gui.cell("main", "customer").getStyleClass().contains("GraphTableNode-StartingTable")));
    }

    @Test
    void queryDataOnACellShowsTheTableRows() throws Exception {
        analyseShop("shop.db");

        Gui.cellMenu("main", "customer", "Query Data");

        Parent dialog = Gui.window("Table Querymain.customer");
        TableView<?> rows = call(() -> (TableView<?>) dialog.lookup(".table-view"));
        // customer has three rows in the test data, and the second column of the first row holds a
        // name with an apostrophe.
        assertEquals(3, call(() -> rows.getItems().size()));
        assertEquals("Ann O'Neill", call(() -> ((List<?>) rows.getItems().get(0)).get(1)));
        Gui.press(dialog, ButtonType.FINISH);
    }

    @Test
    void analyseTableDrawsTheTablesOwnSchema() throws Exception {
        // Derby database where customer in the default APP schema refers to region in schema
        // other. Derby stores unquoted names in upper case, hence the upper-case names used below.
        String db = TestDatabases.derby(folder, "shop", new String[]{
            "create schema other",
            "create table other.region(id int primary key)",
            "create table customer(id int primary key, region_id int references other.region(id))",
            "create table orders(id int primary key, customer_id int references customer(id))"});
        Gui.start();
        Gui.addSource("Derby", db);
        Gui.browserMenu("APP", "Refresh Tables");
        Gui.browserMenu("ORDERS", "Set starting table");
        Gui.analyse("", "OTHER");
        // Analysing main's starting table must open tabs for both APP and OTHER.
        Gui.waitUntil(() -> Gui.graphTabs().getTabs().size() == 2);

        // Analyse Table on REGION must draw it in the OTHER tab without adding a third tab.
        Gui.cellMenu("OTHER", "REGION", "Analyse Table");

        Gui.waitUntil(() -> Gui.graph("OTHER").stream().anyMatch(n -> n instanceof Cell c && "REGION".equals(c.getCellId())));
        assertEquals(List.of("APP", "OTHER"), call(() -> Gui.graphTabs().getTabs().stream().map(t -> t.getText()).sorted().toList()));
    }
}
