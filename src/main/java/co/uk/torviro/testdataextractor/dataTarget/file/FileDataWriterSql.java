/*
 * Writes an SQL script. The base class's openTarget and closeTarget put a prompt line before and
 * after everything, and each row becomes an insert statement. For a result-set row,
 * FileDataWriter.writeTableRowData calls writeRowLeadingInfo, writes getFormattedTableRow's
 * values, then calls writeRowTrailingInfo. The pre-formatted path writes the given text between
 * the same two hooks.
 */
package co.uk.torviro.testdataextractor.dataTarget.file;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileDataWriterSql extends FileDataWriter {


    /**
     * Values are joined with commas in table.getColumns() order and read by column name. Example:
     * "it's", null, 42 gives 'it''s',NULL,42. An SQLException is logged and rethrown, so no partial
     * row is written.
     */
    @Override
    protected String getFormattedTableRow(DbTable table, ResultSetMetaData rsmd, ResultSet rs) {
        /**
         * get the contents column data as an SQL string
         */
        StringBuffer formattedRow = new StringBuffer(64);

        try {
            for (DbColumn col : table.getColumns()) {
                if (formattedRow.length() > 0) {
                    formattedRow.append(",");
                }
                // The value is looked up by column name, so each DbColumn name must be a label in
                // the result set. getJavaType is passed as the java.sql.Types code that the base
                // formatter compares against, and that comparison turns DATE columns into to_date
                // calls.
                Object colObject = rs.getObject(col.getColumnName());
                String formattedData = getFormattedColumnData(colObject, gc, col.getJavaType(), sdf);
                formattedRow.append(formattedData);
            }
        } catch (SQLException ex) {
            Logger.getLogger(FileDataWriterSql.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
        return formattedRow.toString();
    }

    @Override
    public void writeRowLeadingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {
        // Take schema S, table T, column clause A,B and values 1,'x': the leading, row and
        // trailing writes give insert into S.T(A,B) on one line and values(1,'x'); on the next.
        String tableName = String.format("insert into %s.%s", table.getSchemaName(), table.getTableName());
        writeLineToFile(tableName);
        writeLineToFile("(" + table.getColumnClause() + ")" + lineFeed);
        writeLineToFile("values(");
    }

    @Override
    public void writeRowTrailingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {
        writeLineToFile(");" + lineFeed);
    }
    
    @Override
    public void writeFileLeadingInfo() throws IOException {
        writeLineToFile("prompt Extract Started" + lineFeed);
    }

    @Override
    public void writeFileTrailingInfo() throws IOException {
        writeLineToFile("prompt Extract Ended" + lineFeed);
    }

}
