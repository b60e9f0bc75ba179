package co.uk.torviro.testdataextractor.dataExtractor.cache;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches the sets of where clauses per table
 */
public class DbTraversalCache {

    private final Map<DbSchema, SchemaTraverseCache> schemaCache = new HashMap<>();

    /**
     * Add a table to be traversed
     * @param targetTable - table where clauses are meant for
     * @param whereClause - where clause to traverse
     * @param sourceTable - the source table which lead to this traverse being 
     * cached. 
     */
    public void addTableToTraverse(DbTable targetTable, String whereClause, DbTable sourceTable) {
        // The schema key comes from the source table, not the target, so later lookups by source
        // table find this entry.
        if (!schemaCache.containsKey(sourceTable.getSchema())) {
            schemaCache.put(sourceTable.getSchema(), new SchemaTraverseCache());
        }

        // Never null here, because the entry was created just above when missing.
        SchemaTraverseCache stc = schemaCache.get(sourceTable.getSchema());

        if (stc != null) {
            stc.addTableToTraverse(targetTable, whereClause, sourceTable);
        }
    }


    /**
     * Returns all the traversals that have been added associated to a particular 
     * source table
     * @param sourceTable - source table where traversals are meant for
     * @return the list of traversals, or null if there are no traversals to be 
     * returned
     */
    public ArrayList<TableTraversalData> getTableTraversalList(DbTable sourceTable) {
        // Stays null both when the schema was never cached and when this source table has no
        // traversals.
        ArrayList<TableTraversalData> ttd = null;

        SchemaTraverseCache stc = schemaCache.get(sourceTable.getSchema());

        if (stc != null) {
            ttd = stc.getTableTraversalList(sourceTable);
        }

        return ttd;
    }

    /**
     * Output the list of traversals that have been cached.
     */
    public void outputCache() {
        
        // HashMap order, so schemas print in no fixed order.
        schemaCache.forEach((k, v) -> {
            System.out.println(String.format("Schema cache:%1$s", k.getSchemaName()));
            v.outputCache();
        });

    }

}
