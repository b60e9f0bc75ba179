/*
 * A plain bean with a no-argument constructor and a getter and setter for every field.
 * DatabaseInstance.addLogicalForeignKey uses schemaName and tableName to find the child table,
 * then copies the key name, the parent table and the column pairs into a DbForeignKey marked
 * logical.
 */
package co.uk.torviro.testdataextractor.project;

import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * A relationship between two tables that the database itself does not define: the table in
 * schemaName.tableName refers to foreignKeyTableSchema.foreignKeyTableName through the column pairs
 * (local column, parent column).
 */
public class LogicalForeignKey {
    /**
     * Says which source database the key belongs to. addLogicalForeignKey never reads it, so the
     * caller must pick the matching DatabaseInstance.
     */
    private String databaseInstanceName;
    private String foreignKeyName;
    private String schemaName;
    private String tableName;
    private String foreignKeyTableSchema;
    private String foreignKeyTableName;
    /**
     * Starts as an empty list rather than null; the pairs keep their order, and
     * addLogicalForeignKey copies them in that order.
     */
    private List<DbMatchedColumns> columns = new ArrayList<>();

    public LogicalForeignKey() {
    }

    public String getDatabaseInstanceName() {
        return databaseInstanceName;
    }

    public void setDatabaseInstanceName(String databaseInstanceName) {
        this.databaseInstanceName = databaseInstanceName;
    }

    public String getForeignKeyName() {
        return foreignKeyName;
    }

    public void setForeignKeyName(String foreignKeyName) {
        this.foreignKeyName = foreignKeyName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getForeignKeyTableSchema() {
        return foreignKeyTableSchema;
    }

    public void setForeignKeyTableSchema(String foreignKeyTableSchema) {
        this.foreignKeyTableSchema = foreignKeyTableSchema;
    }

    public String getForeignKeyTableName() {
        return foreignKeyTableName;
    }

    public void setForeignKeyTableName(String foreignKeyTableName) {
        this.foreignKeyTableName = foreignKeyTableName;
    }

    public List<DbMatchedColumns> getColumns() {
        return columns;
    }

    /**
     * Keeps the caller's list object as it is. It must not be null by the time the key is added to
     * a DatabaseInstance, which loops over it.
     */
    public void setColumns(List<DbMatchedColumns> columns) {
        this.columns = columns;
    }
}
