package co.uk.torviro.testdataextractor.dataExtractor.cache;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * For one schema, maps each source table to the traversals it leads to, each with a distinct where
 * clause.
 */
public class SchemaTraverseCache {

    private final Map<DbTable, ArrayList<TableTraversalData>> tableCache = new HashMap<>();

    /**
     * Save to the cache the where clause used when performing a table traverse.
     *
     * @param targetTable - table where clauses are meant for
     * @param whereClause - where clause to traverse
     * @param sourceTable - the source table which lead to this traverse being 
     * cached. 
     */

    public void addTableToTraverse(DbTable targetTable, String whereClause, 
            DbTable sourceTable) {
        
        if (!tableCache.containsKey(sourceTable)) {
            tableCache.put(sourceTable, new ArrayList<>());
        }

        ArrayList<TableTraversalData> ttdList = tableCache.get(sourceTable);

        // Duplicates are detected by target table and where clause text, so a second target table
        // with the same where clause under the same source table is added.
        if (!whereClauseExists(ttdList, targetTable, whereClause)) {
            TableTraversalData ttd = new TableTraversalData(targetTable, whereClause);
            ttdList.add(ttd);
        }

    }

    /**
     * Retrieve the tables that have been saved. Save an unnecessary redundancy
     * of traversing tables, and the same where clause multiple times.
     *
     * @param sourceTable - the source table from where the traverse table list
     * is to be retrieved from
     * @return the list of tables to traverse.
     */
    public ArrayList<TableTraversalData> getTableTraversalList(DbTable sourceTable) {
        // Returns null when nothing was added for this source table. The returned list is the live
        // cached list.
        return tableCache.get(sourceTable);
    }

    /**
     * Output the cache to System.out.
     */
    public void outputCache() {

        tableCache.forEach( (k,v) -> {
            System.out.println(String.format("Table cache:%1$s.%2$s", k.getSchemaName(), k.getTableName()));
            v.forEach(t -> t.outputCache());
        });

    }

    /**
     * checks if the where clause has already been cached. Where clauses are
     * saved per traverse, so there is no duplication.
     *
     * @param tableDataTraverseCache - the cache to check to see if the where
     * clause already exists in the cache.
     * @param targetTable - the table the where clause is meant for.
     * @param whereClause - the where clause that is to be checked.
     * @return - true if the where clause already exists for that table, otherwise false.
     */
    private boolean whereClauseExists(ArrayList<TableTraversalData> tableDataTraverseCache,
            DbTable targetTable, String whereClause) {

        boolean alreadyExists = false;

        // A missing list counts as no match.
        if (tableDataTraverseCache != null) {
            Iterator<TableTraversalData> iterator = tableDataTraverseCache.iterator();

            while (iterator.hasNext()) {
                TableTraversalData ttd = iterator.next();

                // Exact, case-sensitive text match, so "a = 1" and "a=1" are treated as different
                // clauses.
                if (ttd.getTable() == targetTable && ttd.getWhereClause().compareTo(whereClause) == 0) {
                    alreadyExists = true;
                    break;
                }
            }
        }

        return alreadyExists;
    }

}
