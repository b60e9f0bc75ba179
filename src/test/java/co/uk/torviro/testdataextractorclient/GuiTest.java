package co.uk.torviro.testdataextractorclient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test runs in a main window of its own.
 */
abstract class GuiTest {

    @BeforeEach
    void open() throws Exception {
        Gui.start();
    }

    @AfterEach
    void close() throws Exception {
        Gui.stop();
    }
}
