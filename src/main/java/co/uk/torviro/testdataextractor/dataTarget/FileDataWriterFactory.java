/*
 * Maps a FileFormatType value to a new SQL, XML or CSV file writer, with both overloads choosing
 * the same class for each format. Unlike DataExtractTargetFactory, neither sets a value formatter
 * on the writer, so the caller has to do that.
 */
package co.uk.torviro.testdataextractor.dataTarget;

import co.uk.torviro.testdataextractor.dal.Dal;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriter;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriterCSV;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriterSql;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriterXml;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;

/**
 * Factory class to create file specific Data Writer objects.
 */
@Deprecated
public class FileDataWriterFactory {

    private FileDataWriterFactory() {
        //Intended to be non-instantiatable class
    }

    /**
     * Returns a fresh writer on each call; its output file is only set later, by initialise.
     */
    public static FileDataWriter createFileDataWriter(DataTargetOptions.FileFormatType formatType) {
        FileDataWriter fileDataWriter = null;
        // An enum value with no case here fails with an AssertionError carrying its name, and a
        // null formatType throws NullPointerException at the switch.
        switch (formatType) {
            case SQL:
                fileDataWriter = new FileDataWriterSql();
                break;
            case XML:
                fileDataWriter = new FileDataWriterXml();
                break;
            case CSV:
                fileDataWriter = new FileDataWriterCSV();
                break;
            default:
                throw new AssertionError(formatType.name());
        }
        return fileDataWriter;
    }

    public static FileDataWriter createFileDataWriter(DataTargetOptions.FileFormatType formatType, Dal dataAccessCtrl) {
        FileDataWriter fileDataWriter = null;
        switch (formatType) {
            case SQL:
                fileDataWriter = new FileDataWriterSql();
                break;
            case XML:
                fileDataWriter = new FileDataWriterXml();
                break;
            case CSV:
                fileDataWriter = new FileDataWriterCSV();
                break;
            default:
                throw new AssertionError(formatType.name());
        }
        return fileDataWriter;
    }
}
