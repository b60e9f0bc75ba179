/*
 * Builds the CREATE TABLE statement: the columns, then any inline constraints from
 * ConstraintBuilderBaseDDL, then an optional inline table comment. It also passes through the
 * ALTER TABLE statements for adding and enabling constraints. The options object is shared with
 * the constraint builder, so the inline-or-ALTER choice is the same for both halves. Column type
 * text comes from the database instance.
 */
package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;

/**
 * TableDDL : DDL builder for the Table and Column part
 * 
 */
public class TableDDL {


    private DatabaseInstance dbInstance;
    private CreateTableOptions createOptions;

    private ConstraintBuilderBaseDDL constraintBuilder;

    public TableDDL(DatabaseInstance dbInstance, CreateTableOptions createOptions) {
        this.dbInstance = dbInstance;
        this.createOptions = createOptions;
        
        // Given the same options object, so whether constraints are built inline or by ALTER TABLE
        // matches across both builders.
        constraintBuilder = ConstraintBuilderBaseDDL.buildConstraintBuilderDDL(createOptions);
    }

    public String buildTableDDL(DbTable table) {

        StringBuilder sqlStatement = new StringBuilder(200);

        sqlStatement.append("CREATE TABLE ");
        sqlStatement.append(table.getSchemaName());
        sqlStatement.append(".");
        sqlStatement.append(table.getTableName());
        sqlStatement.append('(');
        sqlStatement.append(buildColumns(table));
        // The constraint part already carries its leading comma, so a table without constraints
        // gets no dangling comma.
        sqlStatement.append(buildConstraints(table));
        sqlStatement.append(')');

        // The space is appended even when the table has no comment. Example: "CREATE TABLE s.t(ID
        // NUMBER NOT NULL,\nCONSTRAINT PK1 PRIMARY KEY (ID)) COMMENT='x';".
        if (createOptions.isCreateTableCommentInline()) sqlStatement.append(' ').append(TableComment.buildInLineTableComment(table));
        
        sqlStatement.append(";");
        
        
        return sqlStatement.toString();
    }

    public String buildAlterAddConstraints(DbTable table) {
        StringBuilder sqlStatement = new StringBuilder(200);

        sqlStatement.append(constraintBuilder.buildAlterTableConstraints(table));
        
        return sqlStatement.toString();
    }
    /**
     * Empty unless constraints were built inline and disabled and the table has a primary key.
     */
    public String buildAlterEnablePrimaryKey(DbTable table) {
        return constraintBuilder.buildEnablePrimaryKey(table);
    }

    public String buildAlterEnableConstraints(DbTable table) {
        StringBuilder sqlStatement = new StringBuilder(200);

        sqlStatement.append(constraintBuilder.buildEnableConstraints(table));
        
        return sqlStatement.toString();
    }

    
    private String buildColumns(DbTable table) {
        StringBuilder sb = new StringBuilder();

        for (DbColumn col : table.getColumns()) {

            // Columns are separated by ", " and appear in the table's column order.
            if (sb.length() > 0) sb.append(", ");

            sb.append(buildColumnDetails(col));
        }
        
        return sb.toString();
    }

    private String buildColumnDetails(DbColumn column) {

        StringBuilder sb = new StringBuilder();

        sb.append(column.getColumnName());
        sb.append(' ');
        sb.append(dbInstance.columnTypeAsText(column));

        if (!column.isIsNullable()) sb.append(" NOT NULL");

        // Gated by the same table-comment option as the inline table comment.
        if (createOptions.isCreateTableCommentInline()) sb.append(' ').append(TableComment.buildInLineColumnComment(column));
        
        return sb.toString();

    }

    private String buildConstraints(DbTable table) {
        String constraintDDL = constraintBuilder.buildTableConstraints(table);
        
        // Prefixes ",\n" only when there is a constraint, so "c1 INT" plus "CONSTRAINT PK1 ..."
        // becomes "c1 INT,\nCONSTRAINT PK1 ...".
        if (!constraintDDL.isEmpty()) constraintDDL = "," + System.lineSeparator() + constraintDDL;
        
        return constraintDDL;
    }

}
