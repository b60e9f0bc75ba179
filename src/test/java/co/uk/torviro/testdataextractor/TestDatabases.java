/*
 * Builds small source databases for the tests and drives a project through analysis and
 * extraction. derby, sqlite and mysql run statement arrays over JDBC in the order given. details
 * and mysql turn a database into connection details. analyse, prepareExtraction and extract each
 * build on the one before, so a test can stop at the step it checks. captureOut swaps standard
 * output for a buffer while an action runs.
 */
package co.uk.torviro.testdataextractor;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.databaseAnalysis.AnalysisOptions;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;
import co.uk.torviro.testdataextractor.project.EncryptedPassword;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractor.project.StartingTableWhereClause;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Builds the small source databases that the tests run against.
 */
public final class TestDatabases {

    /** A customer, its orders and their lines, and a table that no key reaches. */
    public static final String[] ORDERS_SCHEMA = {
        "create table customer(id int primary key, name varchar(40))",
        "create table orders(id int primary key, customer_id int references customer(id), placed date, updated timestamp, note varchar(40))",
        "create table order_line(id int primary key, order_id int references orders(id), qty int)",
        "create table unrelated(id int primary key)"
    };

    /**
     * Orders 10 and 11 are the ones with ids below 12, and they point at customers 1 and 2. Order
     * 12 is the only link to customer 3, and order 10's note is null. The doubled quote is SQL's
     * escape for an apostrophe inside a literal.
     */
    public static final String[] ORDERS_DATA = {
        "insert into customer values(1, 'Ann O''Neill')",
        "insert into customer values(2, 'Bob')",
        "insert into customer values(3, 'Cy')",
        "insert into orders values(10, 1, '2024-02-29', '2024-03-01 10:11:12', null)",
        "insert into orders values(11, 2, '2024-01-15', '2024-01-16 08:00:00', 'rush')",
        "insert into orders values(12, 3, '2024-01-20', '2024-01-21 08:00:00', 'late')",
        "insert into orders values(13, 1, '2024-02-01', '2024-02-02 09:00:00', 'rush')",
        "insert into order_line values(100, 10, 5)",
        "insert into order_line values(101, 11, 1)",
        "insert into order_line values(102, 13, 5)",
        "insert into unrelated values(1)"
    };

    /** Starts an analysis of the source from schema.table and returns the project. */
    public static ExtractionProjectInstance analyse(DatabaseConnectionDetails source, String schema, String table,
            AnalysisOptions options) throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(source);
        // The starting table is recorded by schema, table name and the name of the instance
        // selected once the source has been added.
        StartingTableDetails start = project.getStartingTableDetails();
        start.setSchema(schema);
        start.setTableName(table);
        start.setDatabaseInstanceName(project.getCurrentDatabaseInstanceSelection().getInstanceName());
        // Passing null keeps the project's own analysis options.
        if (options != null) {
            project.setProjectAnalysisOptions(options);
        }
        project.performTableAnalysis();
        return project;
    }

    /** Analyses from schema.table and limits the starting rows to those where column &lt; value. */
    public static ExtractionProjectInstance prepareExtraction(DatabaseConnectionDetails source, String schema,
            String table, String column, String value, AnalysisOptions options) throws Exception {
        ExtractionProjectInstance project = analyse(source, schema, table, options);
        // The clause reads as column < value on the starting table; with ID and 12 on ORDERS it
        // keeps rows 10 and 11.
        StartingTableWhereClause where = project.getStartingTableDetails().getWhereClauseDetails();
        where.setColumnName(column);
        where.setComparisonFunction("<");
        where.setComparisonValue(value);
        return project;
    }

    /** Extracts as prepareExtraction sets it up into the file, and returns what was written. */
    public static String extract(DatabaseConnectionDetails source, String schema, String table, String column,
            String value, DataTargetOptions.FileFormatType format, Path file, AnalysisOptions options) throws Exception {
        ExtractionProjectInstance project = prepareExtraction(source, schema, table, column, value, options);
        project.getDataTargetSystem().setFileFormat(format);
        project.getDataTargetSystem().setFileTarget(file.toFile());
        project.performDataExtraction();
        // The extraction has returned by now, so reading the file gives everything it wrote.
        return java.nio.file.Files.readString(file);
    }

    /**
     * Tests use a null result to show that analysis never reached the table.
     */
    public static DbTable table(ExtractionProjectInstance project, String schema, String table) {
        return project.getCurrentDatabaseInstanceSelection().lookupTable(schema, table);
    }

    private TestDatabases() {
    }

    public static void execute(String url, String... statements) throws SQLException {
        // A single connection and statement run the statements in order. The first SQLException
        // stops the rest, and try-with-resources closes both either way.
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            for (String sql : statements) {
                s.execute(sql);
            }
        }
    }

    /** Makes a Derby database in the folder and returns its path. */
    public static String derby(Path folder, String name, String[]... statements) throws SQLException {
        String dir = folder.resolve(name).toString();
        // create=true makes Derby create the database in that directory if it does not exist.
        // Tests then pass the returned directory to details.
        execute("jdbc:derby:" + dir + ";create=true", concat(statements));
        return dir;
    }

    /** Makes a SQLite database file in the folder and returns its path. */
    public static String sqlite(Path folder, String name, String[]... statements) throws SQLException {
        String file = folder.resolve(name).toString();
        execute("jdbc:sqlite:" + file, concat(statements));
        return file;
    }

    /**
     * Each value can be overridden with a system property of the same key; the user connects with
     * an empty password.
     */
    public static final String MYSQL_HOST = System.getProperty("mysql.host", "127.0.0.1");
    public static final String MYSQL_PORT = System.getProperty("mysql.port", "3306");
    public static final String MYSQL_USER = System.getProperty("mysql.user", "root");

    /** Drops the named tables from the MySQL database test, then runs the statements there. */
    public static DatabaseConnectionDetails mysql(String[] dropTables, String[]... statements) throws SQLException {
        String url = "jdbc:mysql://" + MYSQL_HOST + ":" + MYSQL_PORT + "/test?user=" + MYSQL_USER;
        // Each table is dropped in its own statement before the schema runs, so reruns against the
        // shared database start empty. Naming referencing tables before the tables they reference
        // lets the drops pass the foreign keys.
        for (String t : dropTables) {
            execute(url, "drop table if exists " + t);
        }
        execute(url, concat(statements));
        DatabaseConnectionDetails source = new DatabaseConnectionDetails();
        source.setDatabaseType("MySQL");
        source.setDatabaseHost(MYSQL_HOST);
        source.setDatabasePort(MYSQL_PORT);
        source.setDatabaseName("test");
        source.setUserName(MYSQL_USER);
        // An empty password is stored encrypted to match the URL above, which carries no password.
        source.setPassword(EncryptedPassword.encrypt(""));
        return source;
    }

    public static DatabaseConnectionDetails details(String type, String directory) {
        DatabaseConnectionDetails d = new DatabaseConnectionDetails();
        d.setDatabaseType(type);
        d.setDatabaseDirectory(directory);
        return d;
    }

    private static String[] concat(String[]... parts) {
        // Flattens the arrays in argument order, so a schema array given first runs before the
        // data array that fills it.
        return java.util.Arrays.stream(parts).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    /** Runs the action and returns what it printed to standard output. */
    public static String captureOut(ThrowingRunnable action) throws Exception {
        // The original stream is put back in finally, so an action that throws does not leave
        // output redirected.
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        // The buffer is decoded with the platform default charset.
        return buffer.toString();
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, which captureOut passes on to the test.
     */
    public interface ThrowingRunnable {
        void run() throws Exception;
    }
}
