package co.uk.torviro.testdataextractor.dataTarget.file;

/**
 * Adds nothing, so every hook and the row formatter come from FileDataWriter.
 */
public class FileDataWriterCSV extends FileDataWriter {
}
