/*
 * Holds a named schema and its ordered list of tables. DatabaseModel finds a schema by its name,
 * adds tables through addTable, and walks getSchemaTables when it links foreign keys or clears
 * tables.
 */
package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the information about a database schema.
 */
public class DbSchema {

    /** The name of the schema */
    private String schemaName;

    /**
     * Tables inside a schema
     */
    private List<DbTable> schemaTables;

    /**
     * The name stays null until setSchemaName is called.
     */
    public DbSchema() {
        this.schemaTables = new ArrayList<>();
    }

    /**
     * Create and define a schema
     * @param schemaName
     */
    public DbSchema(String schemaName) {
        setSchemaName(schemaName);
        schemaTables = new ArrayList<>();
    }


    @Override
    public String toString() {
        return "Schema:" + schemaName;
    }

    public void outputDetails() {
        System.out.println("Schema:" + getSchemaName() + " obj=>" + this.toString());
        for (DbTable t : schemaTables) {
            t.outputDetails();
        }
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public List<DbTable> getSchemaTables() {
        return schemaTables;
    }

    /**
     * The given list is stored directly, not copied.
     */
    public void setSchemaTables(List<DbTable> schemaTables) {
        this.schemaTables = schemaTables;
    }

    public void addTable(DbTable table) {
        // DbTable does not override equals, so this only blocks adding the same object again; two
        // tables with the same name can both be added.
        if (!schemaTables.contains(table)) {
            schemaTables.add(table);
        }
    }
    
    /**
     * Linear, case-sensitive scan; the first table with a matching name wins, and null comes back
     * if none matches.
     */
    public DbTable findTable(String tableName) {
        DbTable table = null;
        for (DbTable t : schemaTables) {
            if (t.getTableName().equals(tableName)) {
                table = t;
                break;
            }
        }
        return table;
    }
}
