/*
 * Writes the extract as XML. The base class's openTarget and closeTarget emit the declaration and
 * the extract element, the table hooks wrap each table's rows, and the row hooks wrap each row's
 * text in a row element.
 */
package co.uk.torviro.testdataextractor.dataTarget.file;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Writes an extract element holding a table element for each table written, with a row element
 * for each of its rows. A row holds the values as formatted for the source, comma separated.
 */
public class FileDataWriterXml extends FileDataWriter {

    @Override
    public void writeFileLeadingInfo() throws IOException {
        writeLineToFile("<?xml version=\"1.0\"?>" + lineFeed + "<extract>" + lineFeed);
    }

    @Override
    public void writeFileTrailingInfo() throws IOException {
        writeLineToFile("</extract>" + lineFeed);
    }

    @Override
    public void writeTableLeadingInfo(DbTable table) {
        writeElementLine(String.format("<table schema=\"%s\" name=\"%s\" columns=\"%s\">",
                escape(table.getSchemaName()), escape(table.getTableName()), escape(table.getColumnClause())));
    }

    @Override
    public void writeTableTrailingInfo(DbTable table) {
        writeElementLine("</table>");
    }

    /**
     * Only this pre-formatted path escapes the row text before the base class writes it between
     * the row tags; for example, 'a<b' is written as 'a&lt;b'.
     */
    @Override
    public void writeTableRowData(DbTable table, String preFormattedRowData) throws SQLException {
        super.writeTableRowData(table, escape(preFormattedRowData));
    }

    @Override
    public void writeRowLeadingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {
        writeLineToFile("<row>");
    }

    @Override
    public void writeRowTrailingInfo(DbTable table, ResultSetMetaData rsmd) throws IOException {
        writeLineToFile("</row>" + lineFeed);
    }

    /**
     * IOException is wrapped unchecked because the table hooks this serves declare no checked
     * exceptions.
     */
    private void writeElementLine(String element) {
        try {
            writeLineToFile(element + lineFeed);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The & is replaced first so that the & of entities added by later replaces is not escaped
     * again: a<b&c becomes a&lt;b&amp;c. Apostrophes are left as they are, which is enough for
     * element text and double-quoted attributes.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
