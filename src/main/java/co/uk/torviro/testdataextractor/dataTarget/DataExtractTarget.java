package co.uk.torviro.testdataextractor.dataTarget;

import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriter;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DataTargetOptions;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base Data Extract Target class
 *
 */
public class DataExtractTarget {

    /**
     * Initialise the target object
     * @param options
     */
    public void initialise(DataTargetOptions options) {

    }

    /**
     * Open the target, so it can be written to.
     */
    public void openTarget() {

    }

    /**
     * Close the target
     */

    public void closeTarget() {

    }

    /**
     * Write leading info for the Target.
     * @throws IOException
     */
    public void writeTargetLeadingInfo() throws IOException {

    }

    /**
     * Write trailing info for the Target
     * @throws IOException
     */
    public void writeTargetTrailingInfo() throws IOException {

    }

    /**
     * Write any leading info for the given table
     * @param table
     */
    public void writeTableLeadingInfo(DbTable table) {

    }

    /**
     * Write any trailing info for the given table
     * @param table
     */
    public void writeTableTrailingInfo(DbTable table) {

    }

    /**
     * Write row leading info
     * @param table
     * @param rsmd
     * @throws IOException
     */
    public void writeRowLeadingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {

    }

    /**
     * Write the row trailing information
     * @param table
     * @param rsmd
     * @throws IOException
     */
    public void writeRowTrailingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {

    }

    /**
     * Write the current row of the result set to the target
     * @param table
     * @param rsmd
     * @param rs
     * @throws SQLException
     */
    public void writeTableRowData(DbTable table, ResultSetMetaData rsmd, ResultSet rs) throws SQLException {
        // Default row output only calls the two row hooks, so subclasses supply the actual row
        // content between them or override this method.
        try {
            writeRowLeadingInfo(table, rsmd);
            writeRowTrailingInfo(table, rsmd);
        } catch (IOException ex) {
            // IO failures are logged and swallowed here, so the caller carries on with the next
            // row.
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Write pre-formatted row data to the target
     * @param table
     * @param preFormattedRowData
     * @throws SQLException
     */
    public void writeTableRowData(DbTable table, String preFormattedRowData) throws SQLException {
        // Both row hooks get a null metadata argument on this path, so any override of them must
        // accept a null rsmd.
        try {
            writeRowLeadingInfo(table, null);
            writeRowTrailingInfo(table, null);
        } catch (IOException ex) {
            Logger.getLogger(FileDataWriter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Output SQL, probably DDL code to target
     * @param preformattedSQL
     */
    public void outputDDLSql(String preformattedSQL) {

    }

}
