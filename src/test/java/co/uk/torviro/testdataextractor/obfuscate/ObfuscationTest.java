package co.uk.torviro.testdataextractor.obfuscate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;
import co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService.MemoryObfuscationDataMapService;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObfuscationTest {

    @TempDir
    Path folder;

    /**
     * Builds one sequence in schema main. The same table and column names go both into the
     * separate fields and into columnNameDetails, so a lookup by either form finds the same
     * column.
     */
    private static TableColumnNameObfuscationSequence sequence(String table, String column, String type, String start) {
        TableColumnNameObfuscationSequence seq = new TableColumnNameObfuscationSequence();
        seq.schemaName = "main";
        seq.tableName = table;
        seq.columnName = column;
        seq.columnNameDetails = new SimpleSchemaTableColumnName("main", table, column);
        seq.obfuscationSequenceName = type;
        seq.sequenceStartingValue = start;
        return seq;
    }

    @Test
    void extractionReplacesChosenColumnsAndKeepsEveryParent() throws Exception {
        String file = TestDatabases.sqlite(folder, "src.db", TestDatabases.ORDERS_SCHEMA, TestDatabases.ORDERS_DATA);
        ExtractionProjectInstance project = TestDatabases.prepareExtraction(
                TestDatabases.details("SQLite", file), "main", "order_line", "id", "200", null);
        ObfuscationOptions options = project.getProjectDetails().getProjectObfuscationOptions();
        options.setEnableObfuscation(true);
        options.setObfuscationServiceType(ObfuscationOptions.ObfuscationServiceTypes.basic);
        // qty counts up from 40 and customer_id from 100; note and customer name use list types
        // with empty starts, so each falls back to its type's default.
        options.getTableColumnSequences().addAll(Arrays.asList(
                sequence("order_line", "qty", "IncrementingInteger", "40"),
                sequence("orders", "customer_id", "IncrementingInteger", "100"),
                sequence("orders", "note", "FixedTextList", ""),
                sequence("customer", "name", "SurnameFromFileList", "")));
        Path out = folder.resolve("out.sql");
        project.getDataTargetSystem().setFileTarget(out.toFile());

        project.performDataExtraction();

        // Every note is expected as a quoted run of thirty A characters, which is the
        // FixedTextList default shown in the second test.
        String aaa = "'" + "A".repeat(30) + "'";
        // Only lines starting "values(" are compared, so headers and statement prefixes don't
        // matter. A start of 40 gives 41 first, and 100 gives 101, matching the second test where
        // a start of 5 yields 6.
        assertEquals(Arrays.asList(
                "values(1,'Ashdown');",
                "values(10,101,'2024-02-29','2024-03-01 10:11:12'," + aaa + ");",
                "values(2,'Bramwell');",
                "values(11,102,'2024-01-15','2024-01-16 08:00:00'," + aaa + ");",
                "values(13,101,'2024-02-01','2024-02-02 09:00:00'," + aaa + ");",
                "values(100,10,41);",
                "values(101,11,42);",
                "values(102,13,41);"),
                Files.readAllLines(out).stream().filter(l -> l.startsWith("values(")).toList());
    }

    @Test
    void eachSequenceTypeStartsFromItsStartingValueOrItsDefault() throws Exception {
        // A two-line file for the FileText case; its first line is the value expected when the
        // path is given.
        Path text = Files.writeString(folder.resolve("words.txt"), "first line\nsecond line\n");
        // Each row holds the type name, a starting value, the value expected with that start, and
        // the value expected with an empty start. For RandomInteger, a start of "42" must equal
        // the first nextInt of a Random seeded with 42.
        Object[][] cases = {
            {"IncrementingInteger", "5", 6, 1},
            {"RandomInteger", "42", new Random(42).nextInt(), new Random(3332222).nextInt()},
            {"SurnameFromFileList", "/ObfuscateFiles/RandomTextList.txt", "amber lantern", "Ashdown"},
            {"FixedText", "Hidden", "Hidden", "werkwjnrkfkasndfljweojqorj wlk lwj wlr lwk lan alsndf"},
            {"RandomTextFromFileList", "", "amber lantern", "amber lantern"},
            {"FixedTextList", "", "A".repeat(30), "A".repeat(30)},
            {"FileText", text.toString(), "first line", ""},
            {"FixedTelephoneNumber", "01632 960000", "01632 960000", "0000-000000"},
            {"FixedPostCode", "AB1 2CD", "AB1 2CD", "XX00 0XX"}};
        for (Object[] c : cases) {
            for (int withStart = 0; withStart < 2; withStart++) {
                // New options and a new service on each pass, so no sequence position carries over
                // from an earlier case.
                ObfuscationOptions options = new ObfuscationOptions();
                options.getTableColumnSequences().add(sequence("t", "c", (String) c[0], withStart == 0 ? (String) c[1] : ""));
                MemoryObfuscationDataMapService service = new MemoryObfuscationDataMapService();
                service.initialiseMappingData(options);
                // A single lookup with an arbitrary source value, so the result is the first value
                // the sequence hands out.
                Object value = service.lookUpMappedDataValue(new SimpleSchemaTableColumnName("main", "t", "c"), "source");
                assertEquals(c[2 + withStart], value, c[0] + (withStart == 0 ? " from its starting value" : " by default"));
            }
        }
    }
}
