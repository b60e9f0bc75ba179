/*
 * GUI tests that drive the main window through Gui from the test thread. They build SQLite copies
 * of the orders schema in a temporary folder and add them as sources. They check the source
 * picker, the status bar, the schema browser, the graph tabs and the target system dialog. choose
 * and press fire on the JavaFX thread without waiting, so each step is followed by window,
 * waitForLabel or waitUntil before state is read. Reads go through call so they run on the JavaFX
 * thread.
 */
package co.uk.torviro.testdataextractorclient;

import static co.uk.torviro.testdataextractorclient.Gui.call;
import static co.uk.torviro.testdataextractorclient.Gui.choose;
import static co.uk.torviro.testdataextractorclient.Gui.node;
import static co.uk.torviro.testdataextractorclient.Gui.press;
import static co.uk.torviro.testdataextractorclient.Gui.run;
import static co.uk.torviro.testdataextractorclient.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.EncryptedPassword;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrowserAndTargetTest extends GuiTest {

    @TempDir
    Path folder;

    /**
     * Creates a database in the temporary folder from the orders schema statements alone, with no
     * data statements passed, and returns its path.
     */
    private String shop(String name) throws Exception {
        return TestDatabases.sqlite(folder, name, TestDatabases.ORDERS_SCHEMA);
    }

    @Test
    void newAfterAProjectWithSourcesLeavesAnEmptyBrowserAndGraph() throws Exception {
        // Setting a starting table and analysing main fills the picker, the browser and the graph,
        // so New has something to clear.
        Gui.startFrom(shop("shop.db"), "orders");
        Gui.analyse("", "main");

        choose("MainAppFileNew");
        // New asks for confirmation here, and OK discards the current project.
        press(window("Confirmation"), ButtonType.OK);

        // The status bar showing no connection is the sign that New has finished, before the other
        // parts are checked empty.
        Gui.waitForLabel("statusBarLeft", "Database Connection:none");
        assertTrue(call(() -> Gui.picker().getItems().isEmpty() && Gui.picker().getValue() == null));
        assertTrue(call(() -> Gui.schemaTree().getRoot().getChildren().isEmpty()));
        assertTrue(call(() -> Gui.graphTabs().getTabs().isEmpty()));
    }

    @Test
    void removingASourceDropsItFromThePickerAndStatusBar() throws Exception {
        String first = shop("first.db");
        String second = shop("second.db");
        Gui.addSource("SQLite", first);
        Gui.addSource("SQLite", second);

        choose("onAppProjectDBSources");
        Parent list = window("Project Databases");
        // Row 0 is the first source added; after FINISH, the status bar and the picker must hold
        // only the second.
        Gui.sourceMenu(list, 0, "Remove");
        press(list, ButtonType.FINISH);

        Gui.waitForLabel("statusBarLeft", "Database Connection:SQLite:" + second);
        assertEquals(List.of("SQLite:" + second), call(() -> Gui.picker().getItems().stream().map(d -> d.getDatabaseDetailName()).toList()));
    }

    @Test
    void theStatusBarNamesThePickedSource() throws Exception {
        String first = shop("first.db");
        String second = shop("second.db");
        Gui.addSource("SQLite", first);
        Gui.addSource("SQLite", second);

        // Picking index 1, the second source, must update the status bar to name it.
        run(() -> Gui.picker().getSelectionModel().select(1));
        Gui.waitForLabel("statusBarLeft", "Database Connection:SQLite:" + second);
    }

    @Test
    void anEditedSourceIsPickedBrowsedAndAnalysedAsEdited() throws Exception {
        // The second file gets an extra invoice table, so a browse after the edit shows which file
        // is in use.
        String second = TestDatabases.sqlite(folder, "second.db", TestDatabases.ORDERS_SCHEMA,
                new String[] {"create table invoice(id int primary key)"});
        Gui.startFrom(shop("first.db"), "orders");

        choose("onAppProjectDBSources");
        Parent list = window("Project Databases");
        Gui.sourceMenu(list, 0, "Edit");
        Parent config = window("Database Configuration");
        // The edit points the first source's directory at the second file.
        run(() -> ((TextField) config.lookup("#txtDirectoryName")).setText(second));
        press(config, ButtonType.OK);
        // The status bar names the edited file as soon as the configuration dialog is accepted,
        // before the source list is closed.
        Gui.waitForLabel("statusBarLeft", "Database Connection:SQLite:" + second);
        press(list, ButtonType.FINISH);

        assertEquals(List.of("SQLite:" + second), call(() -> Gui.picker().getItems().stream().map(d -> d.getDatabaseDetailName()).toList()));
        // Refreshing main must list invoice, which exists only in the edited file.
        Gui.browserMenu("main", "Refresh Tables");
        Gui.waitUntil(() -> Gui.browserCell("invoice") != null);
        Gui.analyse("", "main");
    }

    @Test
    void targetStoresXmlAndARemoteDatabaseAndShowsTheStoredPanel() throws Exception {
        choose("onAppProjectTarget");
        Parent dialog = window("Target System Configuration");
        // XML is chosen and accepted; reopening the dialog checks that the choice was stored.
        run(() -> ((RadioButton) dialog.lookup("#rdoBtnXML")).setSelected(true));
        press(dialog, ButtonType.OK);
        choose("onAppProjectTarget");
        Parent file = window("Target System Configuration");
        assertTrue(call(() -> ((RadioButton) file.lookup("#rdoBtnXML")).isSelected()));
        // Switching to a remote MySQL target and filling its fields; OK stores them.
        run(() -> {
            ((RadioButton) file.lookup("#rdoRemoteDB")).setSelected(true);
            ((ComboBox<String>) file.lookup("#cboDatabaseType")).setValue("MySQL");
            ((TextField) file.lookup("#txtHostname")).setText("db.example");
            ((TextField) file.lookup("#txtDatabaseName")).setText("shop");
            ((TextField) file.lookup("#txtUsername")).setText("ann");
            ((TextField) file.lookup("#txtPassword")).setText("pw");
        });
        press(file, ButtonType.OK);

        choose("onAppProjectTarget");
        Parent database = window("Target System Configuration");
        // On reopening, the remote panel is enabled and the file panel disabled. The fields,
        // including the plain-text password, come back, and the XML choice is still set.
        assertTrue(call(() -> ((RadioButton) database.lookup("#rdoRemoteDB")).isSelected()));
        assertFalse(call(() -> database.lookup("#vBoxRemoteDatabaseDetails").isDisabled()));
        assertTrue(call(() -> database.lookup("#vBoxFileDetails").isDisabled()));
        assertEquals("db.example", call(() -> ((TextField) database.lookup("#txtHostname")).getText()));
        assertEquals("pw", call(() -> ((TextField) database.lookup("#txtPassword")).getText()));
        assertTrue(call(() -> ((RadioButton) database.lookup("#rdoBtnXML")).isSelected()));
        press(database, ButtonType.CANCEL);

        Path saved = folder.resolve("target.xml");
        choose("mainAppFileSaveAs");
        // chooseFile types the path into the native file chooser with xdotool, so an X display
        // with xdotool installed is needed.
        Gui.chooseFile("Save TedEx Project File", saved.toString());
        Gui.waitUntil(() -> Files.exists(saved));
        String xml = Files.readString(saved);
        assertTrue(xml.contains("<fileFormat>XML</fileFormat>"), xml);
        assertTrue(xml.contains("<targetType>database</targetType>"), xml);
        // Matching this needs encrypt to give the same text for "pw" on each call.
        assertTrue(xml.contains("<password>" + EncryptedPassword.encrypt("pw") + "</password>"), xml);
    }

    @Test
    void aLetterTypedWithNothingSelectedFindsTheFirstTableItBegins() throws Exception {
        Gui.addSource("SQLite", shop("shop.db"));
        Gui.browserMenu("main", "Refresh Tables");
        Gui.waitUntil(() -> Gui.browserCell("customer") != null);
        // With the selection cleared, the typed key searches from no row.
        run(() -> Gui.schemaTree().getSelectionModel().clearSelection());

        run(() -> Gui.schemaTree().fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, "c", "", KeyCode.UNDEFINED, false, false, false, false)));

        // customer is expected as the first table whose name begins with c.
        assertEquals("customer", call(() -> ((DbTable) Gui.schemaTree().getSelectionModel().getSelectedItem().getValue()).getTableName()));
    }

    @Test
    void startingTableSetInTheBrowserShowsMarked() throws Exception {
        Gui.startFrom(shop("shop.db"), "orders");

        // First waits until the orders cell is styled blue, then requires that no other cell is.
        Gui.waitUntil(() -> Gui.schemaTree().lookupAll(".tree-cell").stream()
                .map(n -> (TreeCell<?>) n)
                .anyMatch(c -> "orders".equals(c.getText()) && c.getStyle().contains("blue")));
        List<Node> marked = call(() -> Gui.schemaTree().lookupAll(".tree-cell").stream()
                .filter(n -> ((TreeCell<?>) n).getStyle().contains("blue")).toList());
        assertEquals(1, marked.size());
    }
}
