/*
 * Holds the choice of where extracted data is written. The target type picks either a file,
 * described by fileTarget and fileFormat, or a database, described by databaseTarget and the two
 * create flags. A new instance targets an SQL file with no file chosen yet and an empty set of
 * database details.
 */
package co.uk.torviro.testdataextractor.project;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;

import java.io.File;

/**
 * Where extracted data goes: a file in one of the file formats, or a database. The password of a
 * database target is stored encrypted, as the sources' are.
 */
public class DataTargetOptions {

    public enum DataTargetType { file, database }

    public enum FileFormatType { SQL, XML, CSV }

    private DataTargetType targetType = DataTargetType.file;
    /**
     * Kept as the enum constant's name, so both setters leave the same text; e.g.
     * setFileFormat(FileFormatType.CSV) stores "CSV".
     */
    private String fileFormat = FileFormatType.SQL.name();
    /**
     * Database type whose value format is used; empty means the source's own type.
     */
    private String databaseFileFormatType = "";
    private File fileTarget;
    /**
     * Starts as a fresh empty details object, so getDatabaseTarget returns non-null unless a
     * caller passes null to setDatabaseTarget.
     */
    private DatabaseConnectionDetails databaseTarget = new DatabaseConnectionDetails();
    private boolean createTargetDatabase;
    private boolean createTargetTables;

    public DataTargetOptions() {
    }

    public DataTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(DataTargetType targetType) {
        this.targetType = targetType;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    /**
     * Stores any text as given, without checking it against the FileFormatType names.
     */
    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setFileFormat(FileFormatType fileFormat) {
        this.fileFormat = fileFormat.name();
    }

    public String getDatabaseFileFormatType() {
        return databaseFileFormatType;
    }

    public void setDatabaseFileFormatType(String databaseFileFormatType) {
        this.databaseFileFormatType = databaseFileFormatType;
    }

    public File getFileTarget() {
        return fileTarget;
    }

    public void setFileTarget(File fileTarget) {
        this.fileTarget = fileTarget;
    }

    public DatabaseConnectionDetails getDatabaseTarget() {
        return databaseTarget;
    }

    public void setDatabaseTarget(DatabaseConnectionDetails databaseTarget) {
        this.databaseTarget = databaseTarget;
    }

    public boolean isCreateTargetDatabase() {
        return createTargetDatabase;
    }

    public void setCreateTargetDatabase(boolean createTargetDatabase) {
        this.createTargetDatabase = createTargetDatabase;
    }

    public boolean isCreateTargetTables() {
        return createTargetTables;
    }

    public void setCreateTargetTables(boolean createTargetTables) {
        this.createTargetTables = createTargetTables;
    }
}
