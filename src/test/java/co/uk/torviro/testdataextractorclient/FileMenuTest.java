/*
 * GUI tests of the File menu. New after a rename asks for confirmation and resets the name. Save
 * As, then New, then Open brings back the saved name and its SQLite source. The rename helper
 * edits the name through Project Details and waits for the status bar to show it.
 */
package co.uk.torviro.testdataextractorclient;

import static co.uk.torviro.testdataextractorclient.Gui.choose;
import static co.uk.torviro.testdataextractorclient.Gui.node;
import static co.uk.torviro.testdataextractorclient.Gui.press;
import static co.uk.torviro.testdataextractorclient.Gui.run;
import static co.uk.torviro.testdataextractorclient.Gui.waitForLabel;
import static co.uk.torviro.testdataextractorclient.Gui.window;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.uk.torviro.testdataextractor.TestDatabases;

import java.nio.file.Files;
import java.nio.file.Path;
import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMenuTest extends GuiTest {

    @TempDir
    Path folder;

    private static void rename(String name) throws Exception {
        choose("onAppProjectDetails");
        Parent dialog = window("Project Details");
        TextField field = node(dialog, "txtProjectName");
        run(() -> field.setText(name));
        press(dialog, ButtonType.OK);
        // The right status label shows "Project:" plus the name once OK has applied it.
        waitForLabel("statusBarRight", "Project:" + name);
    }

    @Test
    void newReplacesAChangedProjectOnceConfirmed() throws Exception {
        rename("Changed");

        choose("MainAppFileNew");
        // The rename left the project changed, so New shows a confirmation that must be accepted.
        press(window("Confirmation"), ButtonType.OK);

        // "Unknown" is the name a new project shows.
        waitForLabel("statusBarRight", "Project:Unknown");
    }

    @Test
    void saveAsThenOpen() throws Exception {
        String db = TestDatabases.sqlite(folder, "shop.db", TestDatabases.ORDERS_SCHEMA);
        Gui.addSource("SQLite", db);
        rename("Saved shop");
        Path file = folder.resolve("shop-project.xml");

        choose("mainAppFileSaveAs");
        Gui.chooseFile("Save TedEx Project File", file.toString());
        Gui.waitUntil(() -> Files.exists(file));
        // The saved XML records the source's path as its databaseDirectory.
        assertTrue(Files.readString(file).contains("<databaseDirectory>" + db + "</databaseDirectory>"));

        // No confirmation is pressed, so New is expected not to ask straight after a save.
        choose("MainAppFileNew");
        waitForLabel("statusBarRight", "Project:Unknown");
        choose("MainAppFileOpen");
        Gui.chooseFile("Open TedEx Project File", file.toString());
        waitForLabel("statusBarRight", "Project:Saved shop");
        waitForLabel("statusBarLeft", "Database Connection:SQLite:" + db);
    }
}
