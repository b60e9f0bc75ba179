/*
 * Turns a database instance's model into DDL statements and hands each one to the extract target.
 * The full-model path builds options from the source connection's database attributes and copies
 * the disabled-constraint setting into the static flags of the foreign and primary key builders.
 * It then writes, for each table, CREATE TABLE, any standalone comment statements and any ALTER
 * TABLE ADD of foreign keys. When enabling is on, it ends with two more passes over all tables.
 * The single-table path writes only the CREATE TABLE statement.
 */
package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionFactory;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;

/**
 * DDLBuilder : DDL Builder class for various objects
 */
public class DDLBuilder {
    
    /**
     * Private so the class is only used through its static methods.
     */
    private DDLBuilder() {
    }

    /**
     * Leaves the static disabled flags of PrimaryKeyDDL and ForeignKeyDDL untouched, so whether "
     * disable" is appended depends on whatever value they already hold.
     */
    public static void createTableDDL(DatabaseInstance dbInstance, DbTable startingTable, DataExtractTarget dET) {
        TableDDL tableDDL = new TableDDL(dbInstance, new CreateTableOptions(DatabaseConnectionFactory.getDbSpecificAttributes(dbInstance.getSourceDbConnectionDets())));
        
        String preformattedSQL = tableDDL.buildTableDDL(startingTable);
        
        dET.outputDDLSql(preformattedSQL);
    }

    public static void createTableDDL(DatabaseInstance dbInstance, DataExtractTarget dET) {

        CreateTableOptions options = new CreateTableOptions(DatabaseConnectionFactory.getDbSpecificAttributes(dbInstance.getSourceDbConnectionDets()));
        
        // Must run before any buildTableDDL call, because buildFKDDL and buildPKDDL read these
        // static fields on every call.
        ForeignKeyDDL.applyConstraintsDisabled = options.isBuildConstraintsDisabled();
        PrimaryKeyDDL.applyConstraintsDisabled = options.isBuildConstraintsDisabled();
 
        TableDDL tableDDL = new TableDDL(dbInstance, options);
        
        for (DbSchema schema : dbInstance.getDbModel().getSchemaList()) { 
            for (DbTable table : schema.getSchemaTables()){
                String preformattedSQL = tableDDL.buildTableDDL(table);

                dET.outputDDLSql(preformattedSQL);


                // Standalone COMMENT ON statements are output even when they are empty strings,
                // for tables or columns without descriptions.
                if (!options.isCreateTableCommentInline()) {
                    //Build comments for the table
                    preformattedSQL = TableComment.buildTableComments(table);
                    dET.outputDDLSql(preformattedSQL);
                    
                    //Build comments for all the columns for the table
                    preformattedSQL = TableComment.buildAllColumnComments(table);
                    dET.outputDDLSql(preformattedSQL);
                }
                
                // Empty when foreign keys were built inline, so only a non-empty ALTER TABLE ADD
                // statement is output.
                preformattedSQL = tableDDL.buildAlterAddConstraints(table);
                
                if (!preformattedSQL.isEmpty()) dET.outputDDLSql(preformattedSQL);
            }
        }
        
        // Runs after every table has been created, so a key referencing a table created later is
        // still enabled after that table exists.
        if (options.isEnableDisabledConstraints()) {
            buildEnableConstraints(dbInstance, dET, tableDDL);
        }
    }

    
    private static void buildEnableConstraints(DatabaseInstance dbInstance, DataExtractTarget dET, TableDDL tableDDL) {
        // Every primary key is enabled first, so each foreign key refers to an enabled key.
        for (DbSchema schema : dbInstance.getDbModel().getSchemaList()) { 
            for (DbTable table : schema.getSchemaTables()){
                String preformattedSQL = tableDDL.buildAlterEnablePrimaryKey(table);
                
                if (!preformattedSQL.isEmpty()) dET.outputDDLSql(preformattedSQL);
            }
        }
        // Starts only once the first loop has covered every schema, so no foreign key is enabled
        // before any primary key.
        for (DbSchema schema : dbInstance.getDbModel().getSchemaList()) { 
            for (DbTable table : schema.getSchemaTables()){
                String preformattedSQL = tableDDL.buildAlterEnableConstraints(table);
                
                if (!preformattedSQL.isEmpty()) dET.outputDDLSql(preformattedSQL);
            }
        }
    }
    
}
