/*
 * Drives the Project menu against a SQLite database that each test builds in a JUnit temporary
 * folder. Sources are added to the browser picker, and the target, column options and extract
 * dialogs are filled in and confirmed, then reopened to check that their choices were kept. The
 * longest test goes from choosing a start table, through analysis, to a written SQL file and
 * checks its rows. user.home points at the temporary folder, so the extract lands there and JUnit
 * removes it with the folder.
 */
package co.uk.torviro.testdataextractorclient;

import static co.uk.torviro.testdataextractorclient.Gui.call;
import static co.uk.torviro.testdataextractorclient.Gui.choose;
import static co.uk.torviro.testdataextractorclient.Gui.node;
import static co.uk.torviro.testdataextractorclient.Gui.press;
import static co.uk.torviro.testdataextractorclient.Gui.run;
import static co.uk.torviro.testdataextractorclient.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions.ObfuscationServiceTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectMenuTest extends GuiTest {

    /**
     * JUnit makes a fresh folder for each test and fills it before open runs; it holds both the
     * database file and the extract output.
     */
    @TempDir
    Path folder;
    /**
     * Path of the SQLite file; it is the source to add and also part of the expected "SQLite:" +
     * db labels.
     */
    String db;

    @BeforeEach
    @Override
    void open() throws Exception {
        // New projects write their extract into the home folder.
        System.setProperty("user.home", folder.toString());
        // The database is built before the window starts, so it exists by the time a test adds it
        // as a source.
        db = TestDatabases.sqlite(folder, "shop.db", TestDatabases.ORDERS_SCHEMA, TestDatabases.ORDERS_DATA);
        // Called last, after user.home is set, so the window started by Gui.start sees the
        // temporary folder as home.
        super.open();
    }

    @Test
    void databaseSourcesAddsASqliteSourceToTheBrowserPicker() throws Exception {
        Gui.addSource("SQLite", db);

        // Picker entries are named by type and path, giving one entry "SQLite:<path>"; the file's
        // single schema shows in the tree as "Schema:main".
        assertEquals(List.of("SQLite:" + db), call(() -> Gui.picker().getItems().stream().map(d -> d.getDatabaseDetailName()).toList()));
        assertEquals("main", call(() -> Gui.schemaTree().getRoot().getChildren().get(0).getValue().toString().replace("Schema:", "")));
        Gui.waitForLabel("statusBarLeft", "Database Connection:SQLite:" + db);
    }

    @Test
    void aMySqlSourceAddedWithTheFormTakesTheDefaultPortAndListsTheServersSchemas() throws Exception {
        // Only host, database name and user are filled; the port is left as the form sets it. This
        // test needs the MySQL server named in TestDatabases.
        Gui.addSource("MySQL", config -> {
            ((TextField) config.lookup("#txtHostname")).setText(TestDatabases.MYSQL_HOST);
            ((TextField) config.lookup("#txtDatabaseName")).setText("test");
            ((TextField) config.lookup("#txtUsername")).setText(TestDatabases.MYSQL_USER);
        });

        // The server may list several schemas, so the test looks for test among all of them, not
        // only the first.
        assertTrue(call(() -> Gui.schemaTree().getRoot().getChildren().stream()
                .anyMatch(s -> s.getValue().toString().replace("Schema:", "").equals("test"))));
    }

    @Test
    void targetStoresWhatOkReturns() throws Exception {
        // CSV is chosen and confirmed with OK; the reopened dialog must still show it selected,
        // and Cancel then leaves it.
        choose("onAppProjectTarget");
        Parent dialog = window("Target System Configuration");
        RadioButton csv = node(dialog, "rdoBtnCSV");
        run(() -> csv.setSelected(true));
        press(dialog, ButtonType.OK);

        choose("onAppProjectTarget");
        Parent again = window("Target System Configuration");
        RadioButton csvAgain = node(again, "rdoBtnCSV");
        assertTrue(call(csvAgain::isSelected));
        press(again, ButtonType.CANCEL);
    }

    @Test
    void analyseObfuscateAndExtractStoreTheirChoicesAndRun() throws Exception {
        // The project starts from table orders and is analysed over order_line in schema main
        // before the other dialogs are used.
        Gui.startFrom(db, "orders");
        Gui.analyse("order_line", "main");

        choose("onAppProjectObfuscateOptions");
        Parent obfuscation = window("Column Obfuscation Options");
        ComboBox<ObfuscationServiceTypes> service = node(obfuscation, "cboServiceType");
        run(() -> service.setValue(ObfuscationServiceTypes.basic));
        press(obfuscation, ButtonType.FINISH);
        choose("onAppProjectObfuscateOptions");
        Parent again = window("Column Obfuscation Options");
        ComboBox<ObfuscationServiceTypes> serviceAgain = node(again, "cboServiceType");
        assertEquals(ObfuscationServiceTypes.basic, call(serviceAgain::getValue));
        press(again, ButtonType.CANCEL);

        choose("onAppProjectExtract");
        Parent extract = window("Data Extraction Options");
        TextField value = node(extract, "txtComparisonValue");
        ComboBox<Object> column = node(extract, "cboColumns");
        ChoiceBox<String> comparison = node(extract, "chcComparison");
        run(() -> {
            // Index 1 picks the second item of cboColumns. With > and 12, the checks below expect
            // the row starting with 13 and not the one starting with 12.
            column.getSelectionModel().select(1);
            comparison.setValue(">");
            value.setText("12");
        });
        press(extract, ButtonType.FINISH);
        // The extract goes to DataExtract.sql under user.home, which open set to the temporary
        // folder.
        Path out = folder.resolve("DataExtract.sql");
        // The wait ends only when the file also holds the closing prompt Extract Ended line, not
        // as soon as the file appears.
        Gui.waitUntil(() -> Files.exists(out) && read(out).contains("prompt Extract Ended"));
        // Deleted so the second wait can only pass on a file written by the second Finish.
        Files.delete(out);

        // Reopened, the dialog shows the stored comparison, and Finish extracts with it again.
        choose("onAppProjectExtract");
        Parent reopened = window("Data Extraction Options");
        ChoiceBox<String> comparisonAgain = node(reopened, "chcComparison");
        assertEquals(">", call(comparisonAgain::getValue));
        press(reopened, ButtonType.FINISH);
        Gui.waitUntil(() -> Files.exists(out) && read(out).contains("prompt Extract Ended"));
        String sql = read(out);
        // The customer row of the kept order is extracted too, with the single quote in O'Neill
        // doubled; customer 2 must not appear.
        assertTrue(sql.contains("insert into main.orders(id,customer_id,placed,updated,note)"), sql);
        assertTrue(sql.contains("values(13,1,'2024-02-01','2024-02-02 09:00:00','rush');"), sql);
        assertTrue(sql.contains("values(1,'Ann O''Neill');"), sql);
        assertTrue(!sql.contains("values(12,") && !sql.contains("values(2,"), sql);
    }

    @Test
    void aFailedAnalysisIsShownAsFailed() throws Exception {
        Gui.startFrom(db, "orders");
        // The tables are dropped after the start table is chosen, so the analysis started below
        // meets tables that are gone.
        TestDatabases.execute("jdbc:sqlite:" + db, "drop table order_line", "drop table orders");

        choose("onAppProjectAnalyse");
        press(window("Analysis Options"), ButtonType.FINISH);
        Gui.waitForLabel("statusBarAppStatus", "Table Analysis Failed");
    }

    /**
     * Returns an empty string when the read fails, so a wait condition that uses it stays false
     * instead of throwing.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException ex) {
            return "";
        }
    }
}
