/*
 * Checks what table analysis records about tables and their foreign keys. TWO_KEYS is built in
 * SQLite and in MySQL, and assertTwoKeys checks that orders' keys point at customer and then shop,
 * and that order_line's key points back at orders. Other tests cover reading a table's details
 * directly, a starting table whose source is not the selected one, single-table analysis, and
 * options that stop at a name pattern or stay in one schema.
 */
package co.uk.torviro.testdataextractor.databaseAnalysis;

import static co.uk.torviro.testdataextractor.TestDatabases.analyse;
import static co.uk.torviro.testdataextractor.TestDatabases.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableAnalysisTest {

    /** orders has two foreign keys, one to customer and one to shop. */
    private static final String[] TWO_KEYS = {
        "create table customer(id int primary key, name varchar(40))",
        "create table shop(id int primary key)",
        "create table orders(id int primary key, customer_id int references customer(id), shop_id int references shop(id))",
        "create table order_line(id int primary key, order_id int references orders(id))"
    };

    @TempDir
    Path folder;

    /**
     * Keys are checked by position, so they must come back in declaration order. Tables are
     * compared with equals against the instance's own lookup, so both sides must resolve to the
     * same entry.
     */
    private static void assertTwoKeys(ExtractionProjectInstance project, String schema) {
        DbTable orders = table(project, schema, "orders");
        List<DbForeignKey> keys = orders.getForeignKeys();
        assertEquals(2, keys.size());
        assertEquals(table(project, schema, "customer"), keys.get(0).getForeignKeyTable());
        assertEquals(table(project, schema, "shop"), keys.get(1).getForeignKeyTable());
        assertEquals("customer_id", keys.get(0).getFkColumnList().get(0).getLocalColumnName());
        assertEquals(orders, table(project, schema, "order_line").getForeignKeys().get(0).getForeignKeyTable());
    }

    @Test
    void sqliteSourceIsAnalysed() throws Exception {
        String file = TestDatabases.sqlite(folder, "two.db", TWO_KEYS);
        ExtractionProjectInstance project = analyse(TestDatabases.details("SQLite", file), "main", "orders", null);
        assertTwoKeys(project, "main");
    }

    @Test
    void tableDetailsHoldThePrimaryAndForeignKeysWithTheirColumns() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(TestDatabases.details("SQLite", TestDatabases.sqlite(folder, "two.db", TWO_KEYS)));

        // No analysis has run before this call, yet the table must come back with its primary and
        // foreign key columns.
        DbTable line = project.getCurrentDatabaseInstanceSelection().getTableDetails("main", "order_line");

        assertEquals("id", line.getPrimaryKey().getPkColumns().get(0).getColumnName());
        assertEquals("order_id", line.getForeignKeys().get(0).getFkColumnList().get(0).getLocalColumnName());
    }

    @Test
    void startingTableIsTakenFromItsOwnSourceWhenAnotherIsSelected() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(TestDatabases.details("SQLite", TestDatabases.sqlite(folder, "two.db", TWO_KEYS)));
        StartingTableDetails start = project.getStartingTableDetails();
        start.setSchema("main");
        start.setTableName("orders");
        start.setDatabaseInstanceName(project.getCurrentDatabaseInstanceSelection().getInstanceName());
        DatabaseInstance first = project.getCurrentDatabaseInstanceSelection();
        // Adding a second, empty source moves the selection away from the first. The test expects
        // analysis to find orders through the starting table's recorded instance name anyway.
        project.addNewDatabaseDetails(TestDatabases.details("SQLite", TestDatabases.sqlite(folder, "other.db", new String[0])));

        project.performTableAnalysis();

        assertEquals(first.lookupTable("main", "orders"), start.getStartingTable());
        // Both sides of the equality above could be null, so this confirms the table was really
        // found.
        assertNotNull(start.getStartingTable());
    }

    @Test
    void mysqlSourceIsAnalysed() throws Exception {
        DatabaseConnectionDetails source = TestDatabases.mysql(
                new String[]{"order_line", "orders", "shop", "customer"}, TWO_KEYS);

        ExtractionProjectInstance project = analyse(source, "test", "orders", null);

        assertTwoKeys(project, "test");
    }

    @Test
    void singleTableAnalysisRunsBeforeAnyFullOne() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(TestDatabases.details("SQLite", TestDatabases.sqlite(folder, "one.db", TWO_KEYS)));

        // Runs without any earlier full analysis; afterwards orders must have both keys and the
        // customer table they reach must be known.
        project.performSingleTableAnalysis("main", "orders");

        assertEquals(2, table(project, "main", "orders").getForeignKeys().size());
        assertNotNull(table(project, "main", "customer"));
    }

    @Test
    void optionsLeaveOutTheTablesTheyName() throws Exception {
        // Derby's default schema APP holds three tables, while region sits in schema other and is
        // reached only through customer's key.
        String db = TestDatabases.derby(folder, "options", new String[]{
            "create schema other",
            "create table other.region(id int primary key)",
            "create table customer(id int primary key, region_id int references other.region(id))",
            "create table orders(id int primary key, customer_id int references customer(id))",
            "create table order_line(id int primary key, order_id int references orders(id))"});
        DatabaseConnectionDetails source = TestDatabases.details("Derby", db);

        // With no options, analysis follows customer's key across schemas to OTHER.REGION.
        ExtractionProjectInstance all = analyse(source, "APP", "ORDERS", null);
        assertNotNull(table(all, "OTHER", "REGION"));

        AnalysisOptions stop = new AnalysisOptions();
        // The test expects the lower-case pattern to leave out Derby's upper-case CUSTOMER. REGION
        // goes too, because it is reached only through customer, while ORDER_LINE, whose key
        // points at orders, stays.
        stop.setStopAtTableNamePattern("^customer$");
        ExtractionProjectInstance stopped = analyse(source, "APP", "ORDERS", stop);
        assertNull(table(stopped, "APP", "CUSTOMER"));
        assertNull(table(stopped, "OTHER", "REGION"));
        assertNotNull(table(stopped, "APP", "ORDER_LINE"));

        AnalysisOptions stay = new AnalysisOptions();
        // Staying in the starting schema keeps APP.CUSTOMER but drops OTHER.REGION, which lies
        // outside it.
        stay.setStayInSchema(true);
        ExtractionProjectInstance stayed = analyse(source, "APP", "ORDERS", stay);
        assertNotNull(table(stayed, "APP", "CUSTOMER"));
        assertNull(table(stayed, "OTHER", "REGION"));
    }
}
