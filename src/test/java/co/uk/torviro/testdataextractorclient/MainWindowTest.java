/*
 * Checks the main window through the Gui helpers. Each test finds a control by its id, or a dialog
 * by its title, and drives it through run, choose and press. It reads values back through call and
 * label, and checks the title, two menu items, the status bar labels and the dialogs the Project
 * and Help menus open.
 */
package co.uk.torviro.testdataextractorclient;

import static co.uk.torviro.testdataextractorclient.Gui.call;
import static co.uk.torviro.testdataextractorclient.Gui.choose;
import static co.uk.torviro.testdataextractorclient.Gui.label;
import static co.uk.torviro.testdataextractorclient.Gui.node;
import static co.uk.torviro.testdataextractorclient.Gui.press;
import static co.uk.torviro.testdataextractorclient.Gui.run;
import static co.uk.torviro.testdataextractorclient.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.Test;

class MainWindowTest extends GuiTest {

    @Test
    void windowOpensWithMenusAndStatusBar() throws Exception {
        assertEquals("TedEx", call(() -> Gui.stage.getTitle()));
        assertNotNull(call(() -> Gui.findItem("onAppProjectAnalyse")));
        assertNotNull(call(() -> Gui.findItem("MainAppFileNew")));
        // With no source or project set, the left label ends in none and the right one in Unknown.
        assertEquals("Database Connection:none", label("statusBarLeft"));
        assertEquals("Project:Unknown", label("statusBarRight"));
    }

    @Test
    void projectDetailsChangeTheNameInTheStatusBar() throws Exception {
        choose("onAppProjectDetails");
        Parent dialog = window("Project Details");
        TextField name = node(dialog, "txtProjectName");
        run(() -> name.setText("Shop extract"));
        press(dialog, ButtonType.OK);
        // The right label is the prefix Project: followed by the typed name, so "Shop extract"
        // becomes "Project:Shop extract".
        Gui.waitForLabel("statusBarRight", "Project:Shop extract");
    }

    @Test
    void helpAboutOpens() throws Exception {
        // The Help item is found by the id About; the test only checks that its dialog opens and
        // takes OK.
        choose("About");
        Parent about = window("About TedEx");
        press(about, ButtonType.OK);
    }
}
