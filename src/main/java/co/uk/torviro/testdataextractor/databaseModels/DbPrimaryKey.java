package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;

/**
 * Holds reference to one PK in the table
 * Note most of the time PKs are only made up of ONE column, but some do have mulitple
 */
public class DbPrimaryKey {

    private final String primaryKeyName;

    private final ArrayList<DbColumnReference> pkColumnReferences = new ArrayList<>();

    public DbPrimaryKey(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }

    /**
     * Builds a new list on each call, in reference order. An entry is null for any reference not
     * yet resolved by DbTable.updatePKcolumns.
     */
    public ArrayList<DbColumn> getPkColumns() {
        //lazy way of getting the referenced columns from the table
        ArrayList<DbColumn> colList = new ArrayList<>();
        pkColumnReferences.forEach((r)-> {
            colList.add(r.getReferencedColumn());
        });
        return colList;
    }

    public final ArrayList<DbColumnReference> getPkColumnReferences() {
        return pkColumnReferences;
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }
    public void addColumn(DbColumnReference column) {
        // The duplicate check uses object identity, so two references with the same column name
        // can both be added.
        if (!pkColumnReferences.contains(column)) {
            pkColumnReferences.add(column);
        }
    }
}
