package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the model. Schemas are kept in insertion order, and each holds its own tables.
 */
final public class DatabaseModel {
    
    private List<DbSchema> schemaList;

    public DatabaseModel() {
        // The list must never be null, because every method here iterates it without checking.
        setSchemaList(new ArrayList<>());
    }

    /**
     * Output on-screen the defintion of the database model.
     */
    public void outputDetails() {
        for (DbSchema s : schemaList) {
            s.outputDetails();
        }
    }

    /**
     * Returns the live list, so callers that change it change the model.
     */
    public List<DbSchema> getSchemaList() {
        return schemaList;
    }

    public void setSchemaList(List<DbSchema> schemaList) {
        this.schemaList = schemaList;
    }

    /**
     * The duplicate check uses object identity, since DbSchema does not override equals. A second
     * object with the same name is still added.
     */
    public void addSchema(DbSchema schema) {
        if (!schemaList.contains(schema)) {
            schemaList.add(schema);
        }
    }

    /**
     * Adds a schema only when no schema of that name exists yet, so repeated names are ignored.
     */
    public void addSchema(String schemaName) {
        DbSchema schema = findSchema(schemaName);
        if (schema == null) {
            schemaList.add(new DbSchema(schemaName));
        }
    }

    /**
     * Matching is exact and case-sensitive. A null name never matches. A schema in the list with a
     * null name makes this throw.
     */
    private DbSchema findSchema(String schemaName) {
        DbSchema schema = null;
        for (DbSchema s : schemaList) {
            if (s.getSchemaName().equals(schemaName)) {
                schema = s;
                break;
            }
        }
        return schema;
    }

    /**
     * Add the table to the schema named by the table, creating that schema if it doesn't exist yet.
     *
     * @param table
     */
    public void addTable(DbTable table) {
        // A null table is silently ignored.
        if (table != null) {

            DbSchema schema = findSchema(table.getSchemaName());

            if (schema == null) {
                //we obviously didn't find it, so we need to update the schemea list
                schema = new DbSchema(table.getSchemaName());
                // The new schema is not found by name, so this add always goes through. The
                // table's schema back-reference is set later, by updateTableLinks.
                addSchema(schema);
            }
            schema.addTable(table);
        }
    }

    /**
     * Find a table by schema and table name
     * @param schemaName The name of the schema
     * @param tableName name of table Id/Name is either asked for by FK links or via FKrefs found from other tables
     * @return reference to a table, or null if not found
     */
    public DbTable lookUpTable(String schemaName, String tableName) {

        // Returns null when either the schema or the table is missing.
        DbTable table = null;
        DbSchema schema = findSchema(schemaName);
        if (schema != null) {
            table = schema.findTable(tableName);
        }
        return table;
    }

    /**
     * Try and set up table links
     * => ie if there are foreign keys etc. Update all the tables links after we have read in all tables, foreign key
     references will need to be bound to tables
     **/
    public void updateTableLinks() {
        //go thru each schema
        schemaList.forEach((schema) -> {
            System.out.println("Update table links for schema:" + schema.getSchemaName());
            
            //go through each table
            schema.getSchemaTables().forEach((table)-> {
                // A back-reference that is already set is kept as it is.
                if(table.getSchema() == null) {
                    table.setSchema(schema);
                }
                //go thru and update the references to schemas
                // => different logic for local links and table refs
                for (DbForeignKey fks : table.getForeignKeys()) {
                    // Only unbound FKs are looked up, so calling this again retries just the
                    // failures. A null target schema never matches in findSchema.
                    if (fks.getForeignKeyTable() == null) {                        
                        System.out.println("Looking up update FK table link for FK:" + fks.getForeignKeyName() + " from table:" + table.getTableName()
                                + " to table:" + fks.getForeignKeyTableName());
                        fks.setForeignKeyTable(lookUpTable(fks.getForeignKeyTableSchema(), fks.getForeignKeyTableName()));
                        if (fks.getForeignKeyTable() == null) {
                            //void so ends up in the ether
                            System.err.println("Failed up update FK table link - ignored table? - from " + table.getTableName()
                                    + " via " + fks.getForeignKeyName() + " to " + fks.getForeignKeyTableName());
                        }
                    }
                }
                for (DbForeignKeyReference fkRefs : table.getForeignKeyRefs()) {
                    // This runs on every call, replacing whatever table is held. On a miss the
                    // reference becomes null, and the schema and table names the placeholder
                    // carried are lost.
                    fkRefs.setForeignKeyReferenceTable(lookUpTable(fkRefs.getForeignKeyReferenceTableSchemaName(), fkRefs.getForeignKeyReferenceTableName()));
                    if (fkRefs.getForeignKeyReferenceTable() == null) {
                        //void so ends up in the ether
                        System.err.println("Failed up update FKRef table link - ignored table? - from " + table.getTableName() + " via " + fkRefs.getForeignKeyReferenceName()
                                + " to " + fkRefs.getForeignKeyReferenceTableName());
                    }
                }
            });
        });
    }

    public void clearAllSchemaTables() {
        // Schemas stay in place and only their table lists are emptied. This works because
        // getSchemaTables returns the live list.
        schemaList.forEach((schema) -> {
            schema.getSchemaTables().clear();
        });
    }
}
