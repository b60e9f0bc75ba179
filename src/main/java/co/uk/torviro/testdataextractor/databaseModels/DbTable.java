package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds information about a table within a schema.
 */
public class DbTable {

    private String tableName;
    private String schemaName;
    /**
     * back reference to schema that owns this table
     */
    private DbSchema schema;
    private String tableComments;

    private String tableType;

    /**
     * Null when the table has no primary key. updatePKcolumns checks for this.
     */
    private DbPrimaryKey primaryKey;

    /**
     * A list of the columns belonging to this table.
     */
    private final ArrayList<DbColumn> columns = new ArrayList<>();

    /**
     * a table can have a collection of foreign keys, which actually will be held by this table pointing towards another
     */
    private final ArrayList<DbForeignKey> foreignKeys = new ArrayList<>();

    /**
     * a table can have a collection of Foreign key References, which wont be held by actually pointing at it, they will
     *  be pulled dynamically from the destination part.
     * The actual way this works, is that if someone carries out a join here, then they will match.
     */
    private final ArrayList<DbForeignKeyReference> foreignKeyRefs = new ArrayList<>();

    /**
     * This is used during initial table load, to give us a shell holder created.
     *
     * @param tableName The name of the table
     */
    public DbTable(String tableName) {
        // The schema name and schema object are left null. The schema is set later, for example by
        // DatabaseModel.updateTableLinks.
        this.tableName = tableName;
    }

    /**
     * @param schema,     the schema that it is in
     * @param tableName,     The name of the table.
     */
    public DbTable(String schema, String tableName) {
        this.schemaName = schema;
        this.tableName = tableName;
    }

    /**
     *
     * @param schemaObj the actual schema object that this is in
     * @param tableName The name of the table
     */
    public DbTable(DbSchema schemaObj, String tableName) {
        // schemaObj must not be null. Its name is copied now, but getSchemaName always reads the
        // live schema object.
        this.schema = schemaObj;
        this.schemaName = this.schema.getSchemaName();
        this.tableName = tableName;
    }

    /**
     * @param schema,     the schema that it is in
     * @param tableName,     The name of the table.
     * @param columnList, the collection of columns objects belonging to this table
     */
    public DbTable(String schema, String tableName, List<DbColumn> columnList) {
        this.tableName = tableName;
        this.schemaName = schema;

        if (columnList != null) {
            // The list's elements are copied in. Later changes to columnList do not affect this
            // table.
            columns.addAll(columnList);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setPrimaryKey(DbPrimaryKey primaryKey) { this.primaryKey = primaryKey; }

    public DbPrimaryKey getPrimaryKey() { return primaryKey; }

    /**
     * Add a column to the DbTable.
     *
     * @param column the fully defined column,
     */
    public void addColumn(DbColumn column) {
        // No duplicate check is made. Column order is insertion order, which getColumnClause and
        // the output methods follow.
        columns.add(column);
    }

    /**
     * Add a single foreignKey to the table, it will need to be loaded first from the db.
     *
     * @param foreignKey The foreignKey to add
     */
    public void addForeignKey(DbForeignKey foreignKey) {
        getForeignKeys().add(foreignKey);
    }

    /**
     * Add a single foreignKey reference to the table, it will need to be loaded first from the db.
     * @param foreignKeyRef The foreignKey reference to add
     */
    public void addForeignKeyReference(DbForeignKeyReference foreignKeyRef) {
        getForeignKeyRefs().add(foreignKeyRef);
    }

    /**
     * Get a collection of the column definitions that this table contains.
     *
     * @return a copy of the list of columns
     */
    public ArrayList<DbColumn> getColumns() {
        // A shallow copy: adding or removing entries leaves the table unchanged, but the DbColumn
        // objects are shared.
        return (ArrayList<DbColumn>) this.columns.clone();
    }

    public DbColumn getColumn(String columnName) {
        DbColumn col = null;

        for (DbColumn c : columns) {
            // For strings, compareTo == 0 is the same test as equals: exact and case-sensitive. A
            // null columnName argument throws.
            if (c.getColumnName().compareTo(columnName) == 0) {
                col = c;
                break;
            }
        }
        return col;
    }

    /**
     * Get the collection of foreignKey for this particular table.
     * @return collection holding the foreignKeys
     */
    public ArrayList<DbForeignKey> getForeignKeys() { return foreignKeys; }

    /**
     * Get the collection of foreignKeyRefs for this particular table (Others pointing here).
     * @return collection holding the foreignKeys
     */
    public ArrayList<DbForeignKeyReference> getForeignKeyRefs() { return foreignKeyRefs; }

    /**
     * Reference to the owner/parent schema object
     * @return the owning schema, or null if not set
     */
    public DbSchema getSchema() {
        return schema;
    }

    /**
     * reference to parent schema object
     * @param schema
     */
    public void setSchema(DbSchema schema) {
        this.schema = schema;
    }

    public void outputDetails() {
        // super.toString() prints the class name and identity hash, not the schema.table form of
        // this class's toString().
        System.out.println("Table:" + getTableName() + " obj=>" + super.toString());

        System.out.println("=============================");

        columns.forEach((c) -> {
            System.out.println(" " + c.getColumnName() + " " + c.getColumnType() + "[" + c.getColumnTypeText() + "]");
        });

        foreignKeys.forEach((f) -> {
            // Prints "DbTable NOT SET" for an FK that is still unbound.
            String line = f.getForeignKeyTable() != null ?
                    String.format(" => DbTable:%1s", f.getForeignKeyTable().getTableName() + '@' + Integer.toHexString(f.hashCode()))
                    : "DbTable NOT SET";
            line = line + String.format(", PK(%1s), Logical(%2b)", f.getTargetPKName(), f.isLogicalFK());

            System.out.println("  " + f.getForeignKeyName() + line);

            String fkCols = "";
            for (DbMatchedColumns mc : f.getFkColumnList()) {
                fkCols = fkCols + String.format("(%1s, %2s)", mc.getLocalColumnName(), mc.getForeignColumnName());
            }
            System.out.println(fkCols);
        });
    }

    public String getSummaryDetails() {
        StringBuilder summaryInfo = new StringBuilder(500);
        summaryInfo.append("TableName:").append(this.getSchemaName()).append('.').append(this.getTableName()).append("\nColumns =>").append(System.lineSeparator());
        
        for (DbColumn c : columns) {
            summaryInfo.append("Col:").
                    append(c.getColumnName()).append(" " + c.getColumnType()).
                    append("[" + c.getColumnTypeText() + "]").
                    append(System.lineSeparator());
        }
        summaryInfo.append("FKs =>").append(System.lineSeparator());
        for (DbForeignKey fk : getForeignKeys()) {
            summaryInfo.append("FK:").
                    append(fk.getForeignKeyName()).
                    append(" to ").
                    append(fk.getForeignKeyTableName()).append(System.lineSeparator());
        }
        
        //FK refs
        summaryInfo.append("FK Refs =>").append(System.lineSeparator());
        for (DbForeignKeyReference fk : getForeignKeyRefs()) {
            summaryInfo.append("FKref:").
                    append(fk.getForeignKeyReferenceName()).
                    append(" from ").
                    append(fk.getForeignKeyReferenceTableName()).
                    append(System.lineSeparator());
        }
        return summaryInfo.toString();
    }

    /**
     * Get list of comma separated column names.
     * @return comma separated column names
     */
    public String getColumnClause() {
        // Example: columns ID and NAME give "ID,NAME". A table with no columns gives an empty
        // string.
        StringBuilder clause = new StringBuilder(100);
        for (DbColumn c : columns) {
            if (clause.length() > 0) {
                clause.append(",");
            }
            clause.append(c.getColumnName());
        }
        return clause.toString();
    }

    public String getSchemaName() {
        // An attached schema object takes precedence over the stored schemaName field.
        return schema != null ? schema.getSchemaName() : schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    /**
     * name of table, which includes schema
     *
     * @return name of table, which includes schema
     */
    @Override
    public String toString() {
        return getSchemaName() + "." + tableName;
    }


    public String getTableComments() {
        // Never returns null. A missing comment comes back as an empty string.
        return tableComments != null ? tableComments : "";
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }

    /**
     * Resolve any PK column references that have not been set yet to this table's column of the same name.
     */
    public void updatePKcolumns() {
        // Safe to call repeatedly. Only unresolved references are looked up, so it can be called
        // again after more columns are added.
        if(this.getPrimaryKey() != null ) {
            this.getPrimaryKey().getPkColumnReferences().forEach(pkcr -> {
                if(pkcr.getReferencedColumn() == null) { //not been set yet
                    DbColumn col = this.getColumn(pkcr.getColumnName());
                    // Stays null when no column has that name, and is retried on the next call.
                    pkcr.setReferencedColumn(col);
                }
            });
        }
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }
}
