/*
 * Runs the command-line entry point against a Derby database built from the orders schema,
 * starting at APP.ORDERS. It checks the captured standard output: tables linked to ORDERS by
 * foreign keys must be reported, and the table no key reaches must not be.
 */
package co.uk.torviro.testdataextractor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestDataExtractorTest {

    @TempDir
    Path folder;

    @Test
    void commandLineAnalysesTablesReachedThroughKeys() throws Exception {
        String db = TestDatabases.derby(folder, "cli", TestDatabases.ORDERS_SCHEMA);

        String out = TestDatabases.captureOut(() ->
                TestDataExtractor.main(new String[]{"Derby", db, "", "app", "", "APP", "ORDERS"}));

        assertTrue(out.contains("Table:ORDERS "), out);
        assertTrue(out.contains("Table:CUSTOMER "), out);
        assertTrue(out.contains("Table:ORDER_LINE "), out);
        assertFalse(out.contains("Table:UNRELATED "), out);
    }
}
