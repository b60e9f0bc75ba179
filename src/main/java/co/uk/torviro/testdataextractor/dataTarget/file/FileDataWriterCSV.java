package co.uk.torviro.testdataextractor.dataTarget.file;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.io.IOException;
import java.sql.ResultSetMetaData;

/**
 * Writes one line per row, the values as formatted for the source, each table's rows preceded by
 * a line of its column names.
 */
public class FileDataWriterCSV extends FileDataWriter {

    /**
     * The table whose column names are written before its first row, so a table with no rows to
     * write gets no line.
     */
    private DbTable headingPending;

    @Override
    public void writeTableLeadingInfo(DbTable table) {
        headingPending = table;
    }

    @Override
    public void writeRowLeadingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {
        if (headingPending == table) {
            writeLineToFile(table.getColumnClause() + lineFeed);
            headingPending = null;
        }
    }

    @Override
    public void writeRowTrailingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {
        writeLineToFile(lineFeed);
    }
}
