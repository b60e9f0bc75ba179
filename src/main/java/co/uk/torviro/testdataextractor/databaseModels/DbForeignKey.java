package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;

/**
 * Represent a FK to another table (either ways - cols of this pointing to another, or cols of another pointing to here)
 * Note if LogicalFK is false,  its physically FK (=> RI enforced or at-least defined at the db level), if True it is
 * something we have generated based on other imported info
 *
 */
public class DbForeignKey {

    /**
     * Links are stored as column-name pairs, not column objects. The target table is resolved
     * separately.
     */
    private final String foreignKeyName;
    private String foreignKeyTableSchema;
    private String foreignKeyTableName;
    private ArrayList<DbMatchedColumns> fkColumnList = new ArrayList<>();
    private DbTable foreignKeyTable;

    /**
     * if False then this is an actual FK that is enforced in the database, else if true this is something
     * we have guessed.
     */
    private boolean logicalFK = false;

    /**
     * Not all FKs necessarily link to the PK, if it TargetPK is left blank its probably the pK, if it has the source
     * table name then it might link specifically to that
     */
    private String targetPKName;

    /**
     *
     * @param foreignKeyName the foreignKeyName
     * @param foreignKeyTableName The name of the table this FK is pointing to
     *                            This will end up in the table which the FK is in, pointing towards targetTable
     */
    public DbForeignKey(String foreignKeyName, String foreignKeyTableName) {
        // The target schema is left null here. Until setForeignKeyTableSchema is called,
        // DatabaseModel.updateTableLinks cannot find the target table.
        this.foreignKeyName = foreignKeyName;
        this.foreignKeyTableName = foreignKeyTableName;
    }

    /**
     *
     * @param foreignKeyName The foreignKeyName
     * @param foreignKeySchema The schema that it is pointing at 
     * @param foreignKeyTableName The name of the table this FK is pointing to
     *                            This will end up in the table which the FK is in, pointing towards targetTable
     */
    public DbForeignKey(String foreignKeyName, String foreignKeySchema, String foreignKeyTableName) {
        this.foreignKeyName = foreignKeyName;
        this.foreignKeyTableSchema = foreignKeySchema;
        this.foreignKeyTableName = foreignKeyTableName;
    }

    /**
     * The actual name of the foreign key, typically <blah>_FK1
     */
    public String getForeignKeyName() {
        return foreignKeyName;
    }

    /**
     * The name of the table that the foreign key is pointing at - ie this could be a detail table or lookup table.
     * @return the name of the table this FK is pointing at.(ie this could be a detail table or lookup table)
     */
    public String getForeignKeyTableName() {
        return foreignKeyTableName;
    }

    /**
     *   The schema of the table that the foreign key is pointing at.
     */
    public String getForeignKeyTableSchema() {
        return foreignKeyTableSchema;
    }

    public void setForeignKeyTableSchema(String schema) {
        this.foreignKeyTableSchema = schema;
    }

    /**
     * Adds a pair of columns that link the tables. This can be multiple columns (ie Composite PKs will cause this)
     * @param column The local table column
     * @param targetColumn The column being linked to - in the target PK being linked to.
     */
    @Deprecated
    public void addColumn(DbColumn column, DbColumn targetColumn) {
        // Only the two column names are kept, and either argument being null throws.
        DbMatchedColumns matchedColumns = new DbMatchedColumns(column.getColumnName(), targetColumn.getColumnName());
        getFkColumnList().add(matchedColumns);
    }

    /**
     * Adds a pair of columns that link the tables, by name
     * @param localColumnName The local table column
     * @param targetColumnName The column being linked to in the referenced table
     */
    public void addColumn(String localColumnName, String targetColumnName) {
        DbMatchedColumns matchedColumns = new DbMatchedColumns(localColumnName, targetColumnName);
        getFkColumnList().add(matchedColumns);
    }


    /**
     * Null until DatabaseModel.updateTableLinks finds the target, and it stays null if the lookup
     * fails.
     */
    public DbTable getForeignKeyTable() {
        return foreignKeyTable;
    }

    public void setForeignKeyTable(DbTable foreignKeyTable) {
        this.foreignKeyTable = foreignKeyTable;
    }

    /**
     * Returns the live list, and pairs keep the order in which they were added.
     */
    public ArrayList<DbMatchedColumns> getFkColumnList() {
        return fkColumnList;
    }

    public boolean isLogicalFK() {
        return logicalFK;
    }

    public void setLogicalFK(boolean logicalFK) {
        this.logicalFK = logicalFK;
    }

    public String getTargetPKName() { return targetPKName; }

    public void setTargetPKName(String fkTargetPKName) { this.targetPKName = fkTargetPKName; }
}
