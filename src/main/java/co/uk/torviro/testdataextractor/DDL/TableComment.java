/*
 * Builds comment DDL in two forms: standalone "COMMENT ON TABLE/COLUMN ... IS '...';" statements
 * and inline fragments, COMMENT='...' for the table and COMMENT '...' for a column, placed inside
 * CREATE TABLE. Each method returns an empty string when the description is empty. Single quotes
 * are doubled so the text stays one SQL string literal.
 */
package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

/**
 * TableComment : Handles table and column comment generation
 */
public class TableComment {
 
    public static String buildTableComments(DbTable table) {
        StringBuilder sb = new StringBuilder();
        
        if (!table.getTableComments().isEmpty()) {
            sb.append("COMMENT ON TABLE ");
            sb.append(table.getSchemaName()).append('.').append(table.getTableName());
            // Doubling quotes keeps the literal closed, for example a comment "it's" becomes
            // 'it''s'.
            sb.append(" IS '").append(table.getTableComments().replace("'", "''")).append("';");
        }

        return sb.toString();
    }

    /**
     * Used after the closing bracket of CREATE TABLE, so it has no trailing semicolon.
     */
    public static String buildInLineTableComment(DbTable table) {
        StringBuilder sb = new StringBuilder();
        
        if (!table.getTableComments().isEmpty()) {
            sb.append("COMMENT=");
            sb.append("'").append(table.getTableComments().replace("'", "''")).append("'");
        }

        return sb.toString();
    }

    /**
     * Statements are concatenated with no separator; columns without a description add nothing, so
     * the result may be empty.
     */
    public static String buildAllColumnComments(DbTable table) {
        StringBuilder sb = new StringBuilder();

        for (DbColumn col : table.getColumns()) {
            sb.append(buildColumnComments(table, col));
        }
        
        return sb.toString();
    }

    /**
     * Placed straight after a column's type and NOT NULL, so it has no leading space or semicolon.
     */
    public static String buildInLineColumnComment(DbColumn column) {
        StringBuilder sb = new StringBuilder();
        
        if (!column.getColumnDescription().isEmpty()) {
            sb.append("COMMENT ");
            sb.append("'").append(column.getColumnDescription().replace("'", "''")).append("'");
        }

        return sb.toString();
    }

    private static String buildColumnComments(DbTable table, DbColumn column) {
        StringBuilder sb = new StringBuilder();
        
        if (!column.getColumnDescription().isEmpty()) {
            sb.append("COMMENT ON COLUMN ");
            sb.append(table.getSchemaName()).append('.').append(table.getTableName()).append('.').append(column.getColumnName() );
            sb.append(" IS '").append(column.getColumnDescription().replace("'", "''")).append("';");
        }

        return sb.toString();
    }


}
