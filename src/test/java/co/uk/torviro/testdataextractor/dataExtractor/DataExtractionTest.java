/*
 * Checks extraction end to end against exact expected text. Each test builds a source, extracts
 * from the orders table with a filter such as id < 12, and then compares the written file line by
 * line or reads target tables back over JDBC. The tests cover Derby, SQLite and MySQL sources,
 * SQL, CSV and XML files, database targets, a stop pattern and created target tables. The MySQL
 * tests need the server that TestDatabases connects to.
 */
package co.uk.torviro.testdataextractor.dataExtractor;

import static co.uk.torviro.testdataextractor.TestDatabases.ORDERS_DATA;
import static co.uk.torviro.testdataextractor.TestDatabases.ORDERS_SCHEMA;
import static co.uk.torviro.testdataextractor.TestDatabases.details;
import static co.uk.torviro.testdataextractor.TestDatabases.extract;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractor.databaseAnalysis.AnalysisOptions;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;
import co.uk.torviro.testdataextractor.project.DataTargetOptions.FileFormatType;
import co.uk.torviro.testdataextractor.project.EncryptedPassword;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

/**
 * Extraction from ORDERS where ID &lt; 12: orders 10 and 11 and their customers 1 and 2.
 */
class DataExtractionTest {

    @TempDir
    Path folder;

    private static void assertLines(String out, String... expected) {
        // The text is split on the platform line separator, so every expected line must match in
        // order. String.split drops trailing empty strings, so a final separator adds no empty
        // element.
        assertEquals(Arrays.asList(expected), Arrays.asList(out.split(System.lineSeparator())));
    }

    @Test
    void derbyToSql() throws Exception {
        String db = TestDatabases.derby(folder, "src", ORDERS_SCHEMA, ORDERS_DATA);
        // Derby keeps unquoted names in upper case, so APP, ORDERS and ID are upper case here. The
        // expected file writes customers before orders, so each referenced row comes before the
        // row whose key points at it. A null is written as bare NULL, and date and timestamp
        // values are wrapped in date(...) and timestamp(...), with timestamps carrying a .0
        // fraction.
        String out = extract(details("Derby", db), "APP", "ORDERS", "ID", "12",
                FileFormatType.SQL, folder.resolve("out.sql"), null);
        assertLines(out,
                "prompt Extract Started",
                "insert into APP.CUSTOMER(ID,NAME)",
                "values(1,'Ann O''Neill');",
                "insert into APP.CUSTOMER(ID,NAME)",
                "values(2,'Bob');",
                "insert into APP.ORDERS(ID,CUSTOMER_ID,PLACED,UPDATED,NOTE)",
                "values(10,1,date('2024-02-29'),timestamp('2024-03-01 10:11:12.0'),NULL);",
                "insert into APP.ORDERS(ID,CUSTOMER_ID,PLACED,UPDATED,NOTE)",
                "values(11,2,date('2024-01-15'),timestamp('2024-01-16 08:00:00.0'),'rush');",
                "prompt Extract Ended");
    }

    @Test
    void sqliteToCsv() throws Exception {
        String file = TestDatabases.sqlite(folder, "src.db", ORDERS_SCHEMA, ORDERS_DATA);
        // In CSV, each customer row gets its own header line, while the two orders share one. Text
        // values are quoted as in SQL, and SQLite returns the timestamps as written, without a .0
        // fraction.
        String out = extract(details("SQLite", file), "main", "orders", "id", "12",
                FileFormatType.CSV, folder.resolve("out.csv"), null);
        assertLines(out,
                "id,name",
                "1,'Ann O''Neill'",
                "id,name",
                "2,'Bob'",
                "id,customer_id,placed,updated,note",
                "10,1,'2024-02-29','2024-03-01 10:11:12',NULL",
                "11,2,'2024-01-15','2024-01-16 08:00:00','rush'");
    }

    @Test
    void mysqlToXml() throws Exception {
        // The driver reads a DATETIME column as a LocalDateTime.
        String out = extract(TestDatabases.mysql(new String[]{"order_line", "orders", "unrelated", "customer"},
                ORDERS_SCHEMA, ORDERS_DATA, new String[]{"alter table orders modify updated datetime"}), "test", "orders", "id", "12",
                FileFormatType.XML, folder.resolve("out.xml"), null);
        // Each customer row is written in its own table element, while both orders share one. The
        // timestamps carry .0 because the column is altered to DATETIME first.
        assertLines(out,
                "<?xml version=\"1.0\"?>",
                "<extract>",
                "<table schema=\"test\" name=\"customer\" columns=\"id,name\">",
                "<row>1,'Ann O''Neill'</row>",
                "</table>",
                "<table schema=\"test\" name=\"customer\" columns=\"id,name\">",
                "<row>2,'Bob'</row>",
                "</table>",
                "<table schema=\"test\" name=\"orders\" columns=\"id,customer_id,placed,updated,note\">",
                "<row>10,1,'2024-02-29','2024-03-01 10:11:12.0',NULL</row>",
                "<row>11,2,'2024-01-15','2024-01-16 08:00:00.0','rush'</row>",
                "</table>",
                "</extract>");
        // Parsing throws if the text is not well-formed XML, which fails the test.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(out)));
    }

    @Test
    void sqliteSqlReplaysIntoAnEmptyCopy() throws Exception {
        String file = TestDatabases.sqlite(folder, "src.db", ORDERS_SCHEMA, ORDERS_DATA);
        String out = extract(details("SQLite", file), "main", "orders", "id", "12",
                FileFormatType.SQL, folder.resolve("out.sql"), null);
        // Only the insert statements are left once the prompt lines are removed, ready to replay.
        String sql = out.replaceAll("prompt Extract (Started|Ended)" + System.lineSeparator(), "");

        // Splitting on a semicolon at line end gives one insert per element. The copy runs the
        // schema first, so the inserts land in empty tables.
        String copy = TestDatabases.sqlite(folder, "copy.db", ORDERS_SCHEMA, sql.split(";" + System.lineSeparator()));

        // Each row is joined by rows with |; getString on SQL NULL gives null, which shows here as
        // the text null.
        assertEquals(List.of("1|Ann O'Neill", "2|Bob"), rows("jdbc:sqlite:" + copy, "select id, name from customer order by id"));
        assertEquals(List.of("10|2024-02-29|2024-03-01 10:11:12|null", "11|2024-01-15|2024-01-16 08:00:00|rush"),
                rows("jdbc:sqlite:" + copy, "select id, placed, updated, note from orders order by id"));
    }

    @Test
    void keyNamingItsColumnInAnotherCaseIsFollowedFromARowWithANullFirstColumn() throws Exception {
        // Here the key names customer(ID) in upper case while the column is id, and the single
        // order has null in its first column. The extract must still follow the key to customer 1.
        String file = TestDatabases.sqlite(folder, "src.db", new String[]{
            "create table customer(id int primary key, name varchar(40))",
            "create table orders(note varchar(40), id int primary key, customer_id int references customer(ID))",
            "insert into customer values(1, 'Ann')",
            "insert into orders values(null, 10, 1)"});
        String out = extract(details("SQLite", file), "main", "orders", "id", "12",
                FileFormatType.SQL, folder.resolve("out.sql"), null);
        assertLines(out,
                "prompt Extract Started",
                "insert into main.customer(id,name)",
                "values(1,'Ann');",
                "insert into main.orders(note,id,customer_id)",
                "values(NULL,10,1);",
                "prompt Extract Ended");
    }

    @Test
    void keyToATableLeftOutOfTheAnalysisIsNotFollowed() throws Exception {
        String db = TestDatabases.derby(folder, "src", ORDERS_SCHEMA, ORDERS_DATA);
        AnalysisOptions options = new AnalysisOptions();
        // With CUSTOMER left out of the analysis and the filter at ID < 11, only order 10 is
        // written and its customer is not.
        options.setStopAtTableNamePattern("CUSTOMER");
        String out = extract(details("Derby", db), "APP", "ORDERS", "ID", "11",
                FileFormatType.SQL, folder.resolve("out.sql"), options);
        assertLines(out,
                "prompt Extract Started",
                "insert into APP.ORDERS(ID,CUSTOMER_ID,PLACED,UPDATED,NOTE)",
                "values(10,1,date('2024-02-29'),timestamp('2024-03-01 10:11:12.0'),NULL);",
                "prompt Extract Ended");
    }

    @Test
    void createdTablesEnableEveryKeyAfterThePrimaryKeysAndKeepQuotedComments() throws Exception {
        DatabaseConnectionDetails source = TestDatabases.mysql(new String[]{"order_line", "orders", "unrelated", "shop", "customer"},
                new String[]{"create table customer(id int primary key, name varchar(40) comment 'Buyer''s name')",
                    "create table shop(id int primary key)",
                    "create table orders(id int primary key, customer_id int references customer(id), shop_id int references shop(id))"});
        ExtractionProjectInstance project = TestDatabases.prepareExtraction(source, "test", "orders", "id", "12", null);
        // Asks for create statements ahead of the data. The assertions expect a column comment to
        // keep its doubled quote. They also expect the primary keys of orders, customer and shop
        // to be enabled before both of orders' foreign keys, which share one statement.
        project.getDataTargetSystem().setCreateTargetTables(true);
        project.getDataTargetSystem().setFileTarget(folder.resolve("out.sql").toFile());
        project.performDataExtraction();

        String out = Files.readString(folder.resolve("out.sql"));
        assertTrue(out.contains("name VARCHAR COMMENT 'Buyer''s name',"), out);
        assertTrue(out.contains(String.join(System.lineSeparator(),
                "ALTER TABLE test.orders ENABLE  NOVALIDATE CONSTRAINT PRIMARY;",
                "ALTER TABLE test.customer ENABLE  NOVALIDATE CONSTRAINT PRIMARY;",
                "ALTER TABLE test.shop ENABLE  NOVALIDATE CONSTRAINT PRIMARY;",
                "ALTER TABLE test.orders ENABLE  NOVALIDATE CONSTRAINT orders_ibfk_1",
                " ENABLE  NOVALIDATE CONSTRAINT orders_ibfk_2;")), out);
    }

    /** Extracts orders with id &lt; 12 into the target database, which already holds the tables. */
    private static void extractToDatabase(DatabaseConnectionDetails source, String schema, String table,
            DatabaseConnectionDetails target) throws Exception {
        ExtractionProjectInstance project = TestDatabases.prepareExtraction(source, schema, table, "id", "12", null);
        // The target is switched from a file to a database, so no file target is set.
        project.getDataTargetSystem().setTargetType(DataTargetOptions.DataTargetType.database);
        target.setPassword(EncryptedPassword.encrypt(""));
        project.getDataTargetSystem().setDatabaseTarget(target);
        project.performDataExtraction();
    }

    @Test
    void sqliteAndDerbyIntoDatabasesOfTheirKind() throws Exception {
        String source = TestDatabases.sqlite(folder, "src.db", ORDERS_SCHEMA, ORDERS_DATA);
        // The target gets only the schema, so after extraction it holds exactly the extracted
        // rows.
        String target = TestDatabases.sqlite(folder, "target.db", ORDERS_SCHEMA);
        extractToDatabase(details("SQLite", source), "main", "orders", details("SQLite", target));
        assertEquals(List.of("1|Ann O'Neill", "2|Bob"), rows("jdbc:sqlite:" + target, "select id, name from customer order by id"));
        assertEquals(List.of("10|2024-02-29|2024-03-01 10:11:12|null", "11|2024-01-15|2024-01-16 08:00:00|rush"),
                rows("jdbc:sqlite:" + target, "select id, placed, updated, note from orders order by id"));

        String derbySource = TestDatabases.derby(folder, "src", ORDERS_SCHEMA, ORDERS_DATA);
        String derbyTarget = TestDatabases.derby(folder, "target", ORDERS_SCHEMA);
        extractToDatabase(details("Derby", derbySource), "APP", "ORDERS", details("Derby", derbyTarget));
        assertEquals(List.of("1|Ann O'Neill", "2|Bob"), rows("jdbc:derby:" + derbyTarget, "select id, name from customer order by id"));
        // Derby returns timestamps with a .0 fraction, while SQLite returns them as stored, hence
        // the different expected strings.
        assertEquals(List.of("10|2024-02-29|2024-03-01 10:11:12.0|null", "11|2024-01-15|2024-01-16 08:00:00.0|rush"),
                rows("jdbc:derby:" + derbyTarget, "select id, placed, updated, note from orders order by id"));
    }

    /**
     * Columns are read by 1-based index and joined with |, one string per row in result order. The
     * query's order by therefore fixes the order of the list.
     */
    private static List<String> rows(String url, String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url);
                ResultSet rs = c.createStatement().executeQuery(query)) {
            while (rs.next()) {
                List<String> values = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    values.add(rs.getString(i));
                }
                rows.add(String.join("|", values));
            }
        }
        return rows;
    }
}
