package co.uk.torviro.testdataextractor.databaseModels;

/**
 *
 *         Reference to a column, like in a PK, so no additional info is here
 */
public class DbColumnReference {

    /**
     * The name of the column
     */
    private String columnName;

    /**
     * reference to actual column
     */
    private DbColumn referencedColumn;
  
    /**
     * The referenced column stays null until DbTable.updatePKcolumns finds a column with this
     * name.
     */
    public DbColumnReference(String columnName) { this.columnName = columnName; }    
    public String getColumnName() {  return columnName;    }
    public DbColumn getReferencedColumn() {
        return referencedColumn;
    }

    public void setReferencedColumn(DbColumn referencedColumn) {
        this.referencedColumn = referencedColumn;
    }
}
