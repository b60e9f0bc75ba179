/*
 * Records a foreign key that points at this table from another table. The constructor stores only
 * a placeholder DbTable holding the source schema and table names. DatabaseModel.updateTableLinks
 * reads those names through the two name getters, looks the real table up, and passes the result
 * to setForeignKeyReferenceTable. The lookup result may be null. Column pairs are kept as names
 * only, in DbMatchedColumns.
 */
package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;

/**
 * Something we have found that matches a FK being pointed towards the target table (ie pull in data from source
 * to cope with data restrictions in the target table)
 */
public class DbForeignKeyReference {

    private final String foreignKeyName;
    private DbTable foreignKeyTable;
    private final ArrayList<DbMatchedColumns> fkColumnList = new ArrayList<>();

    /**
     * The placeholder table has no columns or keys; it only carries the names that are used for
     * the later lookup.
     */
    public DbForeignKeyReference(String foreignKeyName, String foreignKeyTableSchema, String foreignKeyTableName) {
        this.foreignKeyName = foreignKeyName;
        this.foreignKeyTable = new DbTable(foreignKeyTableName);
        this.foreignKeyTable.setSchemaName(foreignKeyTableSchema);
    }

    public String getForeignKeyReferenceName() {
        return foreignKeyName;
    }

    /**
     * Needed because a failed lookup in updateTableLinks sets the table to null.
     */
    public String getForeignKeyReferenceTableName() {
        if (foreignKeyTable != null) {
            return foreignKeyTable.getTableName();
        }
        return null;
    }

    public String getForeignKeyReferenceTableSchemaName() {
        if (foreignKeyTable != null) {
            return foreignKeyTable.getSchemaName();
        }
        return null;
    }

    /**
     * Only the two column names are copied; if either column is null, a NullPointerException is
     * thrown.
     */
    public void addColumn(DbColumn sourceColumn, DbColumn targetColumn) {
        DbMatchedColumns matchedColumns = new DbMatchedColumns(sourceColumn.getColumnName(), targetColumn.getColumnName());
        fkColumnList.add(matchedColumns);
    }

    public void addColumn(String sourceColumnName, String targetColumnName) {
        DbMatchedColumns matchedColumns = new DbMatchedColumns(sourceColumnName, targetColumnName);
        fkColumnList.add(matchedColumns);
    }

    public DbTable getForeignKeyReferenceTable() {
        return foreignKeyTable;
    }

    public void setForeignKeyReferenceTable(DbTable foreignKeyTable) {
        this.foreignKeyTable = foreignKeyTable;
    }

    public ArrayList<DbMatchedColumns> getFkColumnList() {
        return fkColumnList;
    }
}
