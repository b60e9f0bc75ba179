package co.uk.torviro.testdataextractor.dataExtractor.cache;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.util.HashMap;
import java.util.Map;

/**
 *A cache of all of the rows to be traversed for given table. Rows are stored
 * in a map, with the table as the key.
 */
public class TableRowDataTableCache {

    private final Map<DbTable, TableRowDetailsList> tableCache = new HashMap<>();

    /**
     * Add the row details of a table to the cache, if the table is not
     * already cached.
     *
     * @param table - table the rows belong to
     * @param rowDetails - rows of the table
     */
    @Deprecated
    public void addTableRowData(DbTable table, 
                TableRowDetailsList rowDetails) {
        
        // The first list stored for a table wins. Later lists for the same table are ignored, not
        // merged.
        if (!tableCache.containsKey(table)) {
            tableCache.put(table, rowDetails);
        }
     }

    public boolean primaryKeyExists(DbTable table, RowColumnValues pkValues) {

        boolean result = false;

        // An uncached table returns false.
        if (tableCache.containsKey(table)) {

            result = tableCache.get(table).primaryKeyExists(pkValues);
        }

        return result;
    }
    
    public void addTableRowForPK(DbTable table, RowColumnValues pkValues, TableRowDetails row) {

        // The row list for the table is created on first use.
        if (!tableCache.containsKey(table)) {
            tableCache.put(table, new TableRowDetailsList());
        }

        tableCache.get(table).addTableRowForPK(pkValues, row);
    }

}
