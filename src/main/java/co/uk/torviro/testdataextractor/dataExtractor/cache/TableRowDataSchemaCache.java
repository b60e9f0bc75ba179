package co.uk.torviro.testdataextractor.dataExtractor.cache;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.util.HashMap;
import java.util.Map;

/**
 *A cache of all of the rows to be traversed, per schema. Rows are stored
 * in a map, with the schema as the key.
 */
public class TableRowDataSchemaCache {

    /**
     * Keyed by each table's own schema.
     */
    private Map<DbSchema, TableRowDataTableCache> schemaCache = new HashMap<>();

    /**
     * Add a table to be traversed
     * @param table - table traversals are to be added to
     * @param rowDetails 
     */
    @Deprecated
    public void addTableToTraverse(DbTable table, TableRowDetailsList rowDetails) {

        if (!schemaCache.containsKey(table.getSchema())) {
            schemaCache.put(table.getSchema(), new TableRowDataTableCache());
        }

        TableRowDataTableCache stc = schemaCache.get(table.getSchema());

        if (stc != null) {
            stc.addTableRowData(table, rowDetails);
        }
    }

    /**
     * Does the row column data for a given table have the same primary key values
     * @param table  - table to check the PK values for.
     * @param pkValues - the primary key values to check.
     * @return True if there the row data already has those values, otherwise false.
     */

    
    public boolean primaryKeyExists(DbTable table, RowColumnValues pkValues) {
        
        boolean result = false;
        
        // An unknown schema returns false without creating a cache entry.
        if (schemaCache.containsKey(table.getSchema())) {
        
            result = schemaCache.get(table.getSchema()).primaryKeyExists(table, pkValues);
        }
        
        return result;
    }

    /**
     * Add a row to the cache. Only if there isn't a duplication of the PK
     * @param table - table the row belongs to
     * @param pkValues - PK column values
     * @param row - row to be added.
     */
        public void addTableRowForPK(DbTable table, RowColumnValues pkValues, TableRowDetails row) {

        // The schema entry is created on first use.
        if (!schemaCache.containsKey(table.getSchema())) {
            schemaCache.put(table.getSchema(), new TableRowDataTableCache());
        }

        // Rows whose primary key values are already cached are dropped without notice.
        schemaCache.get(table.getSchema()).addTableRowForPK(table, pkValues, row);
    }    
    
}
