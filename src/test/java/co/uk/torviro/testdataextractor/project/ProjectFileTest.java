/*
 * Tests saving and loading project XML through ExtractionProjectInstance. A full save, reopen and
 * second save must give identical text. Edits and removals of sources must last past a save.
 * Loading twice must not duplicate sources. An unwritable path or a foreign XML file must raise
 * JAXBException. The helpers build SQLite connection details inside the JUnit temporary folder and
 * read back each source's directory.
 */
package co.uk.torviro.testdataextractor.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.TestDatabases;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFileTest {

    @TempDir
    Path folder;

    /**
     * Two calls with the same name give equal details; the edit test passes freshly built details
     * to pick an existing source, so the project must match sources by their values.
     */
    private DatabaseConnectionDetails sqlite(String name) {
        return TestDatabases.details("SQLite", folder.resolve(name).toString());
    }

    /**
     * Collects the databaseDirectory of every source in the project details, in list order.
     */
    private static List<String> directories(ExtractionProjectInstance project) {
        List<String> dirs = new ArrayList<>();
        project.getProjectDetails().getDatabaseSourceList().forEach(d -> dirs.add(d.getDatabaseDirectory()));
        return dirs;
    }

    @Test
    void savedProjectOpensAsItWasSaved() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.updateCoreDetails("Shop", "Orders & lines", "ann");
        DatabaseConnectionDetails mysql = new DatabaseConnectionDetails();
        mysql.setDatabaseType("MySQL");
        mysql.setDatabaseHost("db.example");
        mysql.setDatabasePort("3306");
        mysql.setDatabaseName("shop");
        mysql.setUserName("ann");
        // The password is set already encrypted; the saved XML is later checked to hold exactly
        // this encrypted text.
        mysql.setPassword(EncryptedPassword.encrypt("pw"));
        project.addNewDatabaseDetails(mysql);
        project.addNewDatabaseDetails(sqlite("a.db"));
        StartingTableDetails start = project.getStartingTableDetails();
        start.setSchema("shop");
        start.setTableName("orders");
        // The starting table is tied to the first source through its generated instance name.
        start.setDatabaseInstanceName(project.getSourceDatabaseInstances().get(0).getInstanceName());
        start.getWhereClauseDetails().setColumnName("id");
        // The column, operator and value are set apart; getWhereClause on the reopened project
        // must join them as "id > 10".
        start.getWhereClauseDetails().setComparisonFunction(">");
        start.getWhereClauseDetails().setComparisonValue("10");
        TableColumnNameObfuscationSequence seq = new TableColumnNameObfuscationSequence();
        seq.schemaName = "shop";
        seq.tableName = "customer";
        seq.columnName = "name";
        seq.columnNameDetails = new SimpleSchemaTableColumnName("shop", "customer", "name");
        seq.obfuscationSequenceName = "SurnameFromFileList";
        seq.sequenceStartingValue = "";
        ObfuscationOptions obfuscation = project.getProjectDetails().getProjectObfuscationOptions();
        obfuscation.setObfuscationServiceType(ObfuscationOptions.ObfuscationServiceTypes.basic);
        obfuscation.getTableColumnSequences().add(seq);
        LogicalForeignKey lfk = new LogicalForeignKey();
        lfk.setForeignKeyName("orders_shop");
        lfk.getColumns().add(new DbMatchedColumns("shop_id", "id"));
        project.getProjectDetails().getLogicalForeignKeys().add(lfk);
        project.getDataTargetSystem().setFileFormat(DataTargetOptions.FileFormatType.CSV);
        project.getProjectAnalysisOptions().setStopAtTableNamePattern("audit");
        File first = folder.resolve("first.xml").toFile();
        // Save, load into a new instance, save again: equal file texts show that loading kept
        // every field the first save wrote.
        project.saveProjectFile(first);

        ExtractionProjectInstance opened = new ExtractionProjectInstance();
        opened.loadProjectFile(first);
        File second = folder.resolve("second.xml").toFile();
        opened.saveProjectFile(second);

        String saved = Files.readString(first.toPath());
        assertEquals(saved, Files.readString(second.toPath()));
        assertTrue(saved.contains("<password>" + mysql.getPassword() + "</password>"), saved);
        assertEquals(2, opened.getSourceDatabaseInstances().size());
        assertEquals("id > 10", opened.getStartingTableDetails().getWhereClauseDetails().getWhereClause());
        assertEquals("name", opened.getProjectDetails().getProjectObfuscationOptions().getTableColumnSequences().get(0).columnNameDetails.columnName);
        assertEquals("shop_id", opened.getProjectDetails().getLogicalForeignKeys().get(0).getColumns().get(0).getLocalColumnName());
    }

    @Test
    void editedAndRemovedSourcesAreSavedAsLastSet() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(sqlite("a.db"));
        project.addNewDatabaseDetails(sqlite("b.db"));

        // b is replaced by c and then a is removed, so only c should remain after the reload.
        project.updateDatabaseDetails(sqlite("b.db"), sqlite("c.db"));
        project.removeDatabaseInstance(sqlite("a.db"));
        File file = folder.resolve("p.xml").toFile();
        project.saveProjectFile(file);
        ExtractionProjectInstance opened = new ExtractionProjectInstance();
        opened.loadProjectFile(file);

        assertEquals(List.of(folder.resolve("c.db").toString()), directories(opened));
        assertEquals(1, opened.getSourceDatabaseInstances().size());
    }

    @Test
    void openingTwiceHoldsTheFileSourcesOnce() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(sqlite("a.db"));
        project.addNewDatabaseDetails(sqlite("b.db"));
        File file = folder.resolve("p.xml").toFile();
        project.saveProjectFile(file);

        ExtractionProjectInstance opened = new ExtractionProjectInstance();
        opened.loadProjectFile(file);
        // The same file is loaded twice into one instance.
        opened.loadProjectFile(file);

        // Two sources with distinct instance names, not four, show the second load replaced the
        // first rather than adding to it.
        assertEquals(2, opened.getSourceDatabaseInstances().size());
        assertNotEquals(opened.getSourceDatabaseInstances().get(0).getInstanceName(),
                opened.getSourceDatabaseInstances().get(1).getInstanceName());
        assertEquals(2, directories(opened).size());
        // After loading, no source is selected and no schema names are listed.
        assertEquals(null, opened.getCurrentDatabaseInstanceSelection());
        assertEquals(List.of(), opened.getSchemaNameList());
    }

    @Test
    void aFileThatCannotBeWrittenOrReadFailsTheSaveOrOpen() throws Exception {
        ExtractionProjectInstance project = new ExtractionProjectInstance();
        project.addNewDatabaseDetails(sqlite("a.db"));

        // The folder "missing" does not exist, so the write fails; the project must still count as
        // modified afterwards.
        assertThrows(JAXBException.class, () -> project.saveProjectFile(folder.resolve("missing").resolve("p.xml").toFile()));
        assertTrue(project.isProjectModified());

        // Well-formed XML whose root is not a project, so reading it as one fails.
        Path notAProject = Files.writeString(folder.resolve("other.xml"), "<other/>");
        assertThrows(JAXBException.class, () -> new ExtractionProjectInstance().loadProjectFile(notAProject.toFile()));
    }
}
