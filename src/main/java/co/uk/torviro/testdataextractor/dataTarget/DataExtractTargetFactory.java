/*
 * Picks and builds the DataExtractTarget for a run from DataTargetOptions. buildDataExtractTarget
 * dispatches on the target type to buildDatabaseWriter or buildFileWriter, and those choose the
 * concrete writer class. File writers also get a value formatter from DataValueFormatFactory,
 * keyed by the options' database file format type; the database writer gets none. Callers still
 * have to call initialise, openTarget and closeTarget on the result.
 */
package co.uk.torviro.testdataextractor.dataTarget;

import co.uk.torviro.testdataextractor.dataTarget.database.DatabaseDataWriter;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriter;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriterCSV;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriterSql;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriterXml;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormatFactory;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;

/**
 * Factory calss for creating DataExtractTarget objects
 *
 */
public class DataExtractTargetFactory {

    private DataExtractTargetFactory() {
        // Intended to be private non instantiatable class
    }

    public static FileDataWriter buildFileWriter(DataTargetOptions dts) {
        FileDataWriter dataWriter = null;

        switch (dts.getTargetType()) {
            case file:
                // A switch on a String throws NullPointerException when getFileFormat returns
                // null. Matching is case sensitive, so any value that matches none of the labels,
                // such as "sql" in lower case, gets the SQL writer.
                switch (dts.getFileFormat()) {
                    case "SQL":
                    default:
                        // Sql, also used for unknown formats
                        dataWriter = new FileDataWriterSql();
                        dataWriter.setDatabaseValueFormatter(DataValueFormatFactory.getDataValueFormat(dts.getDatabaseFileFormatType()));
                        return dataWriter;
                    case "XML":
                        dataWriter = new FileDataWriterXml();
                        dataWriter.setDatabaseValueFormatter(DataValueFormatFactory.getDataValueFormat(dts.getDatabaseFileFormatType()));
                        return dataWriter;
                    case "CSV":
                        dataWriter = new FileDataWriterCSV();
                        dataWriter.setDatabaseValueFormatter(DataValueFormatFactory.getDataValueFormat(dts.getDatabaseFileFormatType()));
                        return dataWriter;
                }
            default:
                break;
        }

        dataWriter.setDatabaseValueFormatter(DataValueFormatFactory.getDataValueFormat(dts.getDatabaseFileFormatType()));
        return dataWriter;
    }

    /**
     * Returns null for any target type other than database. The writer is not initialised yet, so
     * initialise must run before openTarget uses its connection factory.
     */
    public static DatabaseDataWriter buildDatabaseWriter(DataTargetOptions dts) {
        DatabaseDataWriter dbWriter = null;
        switch (dts.getTargetType()) {
            case database:
                dbWriter = new DatabaseDataWriter();
                return dbWriter;
            default:
                return dbWriter;
        }
    }

    public static DataExtractTarget buildDataExtractTarget(DataTargetOptions dts) {
        /**
         * Create target output object for the data being extracted
         *
         */
        DataExtractTarget det = null;

        // The two checks test different enum values, so at most one branch runs, and det stays
        // null for any other target type.
        if (dts.getTargetType() == DataTargetOptions.DataTargetType.database) {
            det = DataExtractTargetFactory.buildDatabaseWriter(dts);
        }

        if (dts.getTargetType() == DataTargetOptions.DataTargetType.file) {
            det = DataExtractTargetFactory.buildFileWriter(dts);
        }
        return det;
    }
}
