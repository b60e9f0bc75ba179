package co.uk.torviro.testdataextractor.dataTarget.file;

import co.uk.torviro.testdataextractor.dal.Dal;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormat;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for all File Data Writers
 */

public class FileDataWriter extends DataExtractTarget {

    private File outputFile;
    private FileWriter outputFileWriter = null;
    GregorianCalendar gc;
    SimpleDateFormat sdf;
    /**
     * The constructors replace this with the platform line separator, so "\n" only holds until
     * construction finishes.
     */
    protected String lineFeed = "\n";
    private final String stringQuoteChar = "\'";
    protected Dal dataAccessCtrl;
    private DataValueFormat databaseValueFormatter;

    /**
     * Dates are rendered through the shared gc and sdf, so one writer instance must not format
     * rows from several threads at once.
     */
    public FileDataWriter() {
        gc = (GregorianCalendar) GregorianCalendar.getInstance();
        sdf = new SimpleDateFormat();
        sdf.applyPattern("dd-MMM-yyyy HH:mm:ss");
        sdf.setCalendar(gc);
        lineFeed = System.getProperty("line.separator");
    }
    
    public FileDataWriter(Dal dataAccessCtrl) {
        gc = (GregorianCalendar) GregorianCalendar.getInstance();
        sdf = new SimpleDateFormat();
        sdf.applyPattern("dd-MMM-yyyy HH:mm:ss");
        sdf.setCalendar(gc);
        lineFeed = System.getProperty("line.separator");
        this.dataAccessCtrl = dataAccessCtrl;
    }
    
    public void setDatabaseValueFormatter(DataValueFormat databaseValueFormatter) {
        this.databaseValueFormatter = databaseValueFormatter;
    }

    private void setFile(File file) {
        this.outputFile = file;
    }

    private void openFile(File file) {
        setFile(file);
        openFile();
    }

    /**
     * FileWriter truncates an existing file. The file leading info is written as soon as the file
     * is opened. IO errors are logged and rethrown, so the run stops.
     */
    private void openFile() {
        try {
            // Overwrites any existing file
            outputFileWriter = new FileWriter(this.outputFile);
            writeFileLeadingInfo();
        } catch (IOException ex) {
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Trailing info has to be written before close, because the writer cannot be used after
     * closing. The file is closed even when the trailing info cannot be written, and there is
     * nothing to close when it could not be opened.
     */
    private void closeFile() {
        if (outputFileWriter == null) {
            return;
        }
        try (FileWriter writer = outputFileWriter) {
            writeFileTrailingInfo();
        } catch (IOException ex) {
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    protected void writeLineToFile(String text) throws IOException {
        outputFileWriter.write(text);
    }

    public void writeFileLeadingInfo() throws IOException {

    }

    public void writeFileTrailingInfo() throws IOException {

    }

    /**
     * Write file specific pre row information.
     * @param table
     * @param rsmd
     * @throws java.io.IOException
     */
    @Override
    public void writeRowLeadingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {

    }

    /**
     * Write file specific post row information.
     * @param table
     * @param rsmd
     * @throws java.io.IOException
     */
    @Override
    public void writeRowTrailingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {

    }

    /**
     * The order is table leading info, every row, table trailing info, then the result set is
     * closed. The result set must be positioned before its first row.
     */
    public void writeTableData(DbTable table, ResultSetMetaData rsmd, ResultSet result) throws SQLException {
        // Dump data to file
        // Write any leading table information foe the file
        writeTableLeadingInfo(table);
        // WRite the data to file
        while (result.next()) {
            writeTableRowData(table, rsmd, result);
        }
        // Write any trailing table information foe the file
        writeTableTrailingInfo(table);
        result.close();
    }

    /**
     * Each row is written as leading info, then the formatted row, then trailing info. Subclasses
     * supply all three.
     */
    @Override
    public void writeTableRowData(DbTable table, ResultSetMetaData rsmd, ResultSet rs) throws SQLException {
        try {
            writeRowLeadingInfo(table, rsmd);
            writeLineToFile(getFormattedTableRow(table, rsmd, rs));
            writeRowTrailingInfo(table, rsmd);
        } catch (IOException ex) {
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The row data is written unchanged, with null metadata passed to the row hooks.
     */
    @Override
    public void writeTableRowData(DbTable table, String preFormattedRowData) throws SQLException {
        try {
            writeRowLeadingInfo(table, null);
            writeLineToFile(preFormattedRowData);
            writeRowTrailingInfo(table, null);
        } catch (IOException ex) {
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    protected String getFormattedTableRow(DbTable table, ResultSetMetaData rsmd, ResultSet rs) {
        return null;
    }

    /**
     * A null becomes the bare word NULL. A String is quoted and escaped whatever the column type,
     * because that check runs before the type checks.
     */
    protected String getFormattedColumnData(Object colObject, GregorianCalendar gc, int columnType, SimpleDateFormat sdf) throws SQLException {

        String formattedData;
        if (colObject == null) {
            formattedData = "NULL";
        } else if (colObject instanceof String) {
            formattedData = stringQuoteChar + quoteStringLiteral((String) colObject) + stringQuoteChar;
        } else if (columnType == Types.DATE) {
            // Date and Timestamp values both go through gc and sdf and are written as a to_date
            // call.
            if (colObject instanceof Date) {
                Date d = (Date) colObject;
                gc.setTimeInMillis(d.getTime());
                formattedData = String.format("to_date(%1$s%2$s%1$s, %1$sdd-mon-yyyy hh24:mi:ss%1$s)", stringQuoteChar, sdf.format(gc.getTime()));
            } else if (colObject instanceof Timestamp) {
                Timestamp ts = (Timestamp) colObject;
                gc.setTimeInMillis(ts.getTime());
                formattedData = String.format("to_date(%1$s%2$s%1$s, %1$sdd-mon-yyyy hh24:mi:ss%1$s)", stringQuoteChar, sdf.format(gc.getTime()));
            } else {
                formattedData = String.format("%1$s%2$s%1$s", stringQuoteChar, colObject);
            }
        } else if (columnType == Types.NUMERIC) {
            formattedData = colObject.toString();
        } else {
            formattedData = colObject.toString();
        }
        return formattedData;
    }

    /**
     * Double any quote characters so the value stays inside its SQL string literal.
     * @param value
     * @return the value with embedded quote characters doubled
     */
    private String quoteStringLiteral(String value) {
        // Example: it's becomes it''s, and with the surrounding quotes it is written as 'it''s'.
        return value.replace(stringQuoteChar, stringQuoteChar + stringQuoteChar);
    }

    /**
     * Only records the file. Nothing is opened until openTarget is called.
     */
    @Override
    public void initialise(DataTargetOptions options) {
        setFile(options.getFileTarget());
    }

    /**
     * openTarget already writes the file leading info, and closeTarget the trailing info, so these
     * write nothing more.
     */
    @Override
    public void writeTargetLeadingInfo() throws IOException {
    }

    @Override
    public void writeTargetTrailingInfo() throws IOException {
    }

    @Override
    public void openTarget() {
        this.openFile();
    }

    @Override
    public void closeTarget() {
        this.closeFile();
    }

    @Override
    public void writeTableLeadingInfo(DbTable table) {

    }

    @Override
    public void writeTableTrailingInfo(DbTable table) {

    }
    
    /**
     * Each DDL statement goes onto its own line.
     */
    @Override
    public void outputDDLSql(String preformattedSQL) {
        try {
            writeLineToFile(preformattedSQL + lineFeed);
        } catch (IOException ex) {
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }
}
