/*
 * Holds one table to read with the where clause that picks its rows, and a flag that starts false
 * until the caller marks those rows extracted.
 */
package co.uk.torviro.testdataextractor.dataExtractor.cache;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

/**
 * One pending visit of a table with a where clause, and whether its data has been extracted.
 */
public class TableTraversalData {
    private final DbTable table;
    private final String whereClause;
    private boolean dataExtracted = false;

    public TableTraversalData(DbTable table, String whereClause) {
        this.table = table;
        this.whereClause = whereClause;
    }

    public DbTable getTable() {
        return table;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public boolean isDataExtracted() {
        return dataExtracted;
    }

    public void setDataExtracted(boolean dataExtracted) {
        this.dataExtracted = dataExtracted;
    }

    /**
     * Prints one indented line, e.g. "  <table> WHERE id=3, extracted:false", where the table part
     * is DbTable's own text form.
     */
    public void outputCache() {
        System.out.println(String.format("  %1$s WHERE %2$s, extracted:%3$b", table, whereClause, dataExtracted));
    }
}
