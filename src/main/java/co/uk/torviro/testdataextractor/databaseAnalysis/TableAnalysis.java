/*
 * Reverse-engineers the tables linked to a starting table by following foreign keys both ways: the
 * tables it references and the tables that reference it. Each public entry point resets
 * relatedDatabaseTables and sets the dbInstance and options-handler fields that the private
 * traversal methods read. Those methods therefore depend on an entry point having run first. Each
 * table found is loaded with its columns, primary key and keys and added to the shared database
 * model and to relatedDatabaseTables. The model's table links are refreshed once, after traversal
 * ends.
 */
package co.uk.torviro.testdataextractor.databaseAnalysis;

import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKeyReference;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.databaseModels.DbPrimaryKey;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.databaseModels.SimpleTableName;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TableAnalysis {

    /**
     * Tables visited by the latest analysis, in visit order; each entry point assigns a fresh
     * list, so a list handed out earlier keeps the old results.
     */
    private ArrayList<DbTable> relatedDatabaseTables;
    private DatabaseMetaData databaseMetaData = null;
    private DatabaseInstance dbInstance;
    private AnalysisOptions analysisOptions;
    private AnalysisOptionsHandler analysisOptionsHandler;
    /**
     * Set only by doTableAnalysis; checkTableWithinAnalysisOptions compares schema names with it,
     * ignoring case.
     */
    private String startingSchemaName;

    /**
     * Steps run in order: add the starting schema, traverse, apply the project's logical foreign
     * keys, then update the table links, which therefore run after every table has been added. An
     * SQLException is logged and rethrown, so the later steps are skipped. An invalid regex fails
     * when the handler is built, before the schema is added.
     */
    public void doTableAnalysis(DatabaseInstance dbInstance, StartingTableDetails startTableDets, 
            AnalysisOptions analysisOptions, ExtractionProjectInstance projectInstance) throws SQLException {
        relatedDatabaseTables = new ArrayList<>();
        this.dbInstance = dbInstance;
        this.analysisOptions = analysisOptions;
        this.analysisOptionsHandler = new AnalysisOptionsHandler(analysisOptions);
        this.startingSchemaName = startTableDets.getSchema();
        dbInstance.getDbModel().addSchema(startTableDets.getSchema());
        try {
            traverseTables(startTableDets.getSchema(), startTableDets.getTableName());
        } catch (SQLException ex) {
            Logger.getLogger(TableAnalysis.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
        projectInstance.applyLogicalForeignKeys();
        dbInstance.getDbModel().updateTableLinks();
        this.checkFKsArePKs();
    }

    /**
     * reverse engineer details for a single table
     * @param singleTable details of the table
     */
    public void doSingleTableAnalysis(DatabaseInstance dbInstance, DbTable singleTable) throws SQLException {
        // No options are checked and neighbours are not followed further: the table, and the
        // tables one foreign key away in either direction, are loaded, and logical foreign keys
        // are not applied.
        relatedDatabaseTables = new ArrayList<>();
        this.dbInstance = dbInstance;
        this.analysisOptionsHandler = new AnalysisOptionsHandler(new AnalysisOptions());
        try {
            traverseSingleTable(singleTable.getSchemaName(), singleTable.getTableName());
        } catch (SQLException ex) {
            Logger.getLogger(TableAnalysis.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
        dbInstance.getDbModel().updateTableLinks();
        this.checkFKsArePKs();

    }
    
    /**
     * reverse engineer details for a single table
     * @param singleTableSchemaName schema of the table
     * @param singleTableTableName name of the table
     */
    public void doSingleTableAnalysis(DatabaseInstance dbInstance,
                                      String singleTableSchemaName, String singleTableTableName) throws SQLException {
        // Loads the columns and registers the table in the model before taking the shared
        // single-table path.
        this.dbInstance = dbInstance;
        DbTable singleTable = new DbTable(singleTableSchemaName, singleTableTableName,
                this.dbInstance.getTableColumns(singleTableSchemaName, singleTableTableName));
        this.dbInstance.getDbModel().addTable(singleTable);
        doSingleTableAnalysis(dbInstance, singleTable);
    }

    /**
     * Walks every schema and table in the model, not only those in relatedDatabaseTables.
     */
    private void checkFKsArePKs() {
        dbInstance.getDbModel().getSchemaList().forEach((s) -> {
            this.checkSchemaFKsArePKs(s);
        });
    } 
    
    private void checkSchemaFKsArePKs(DbSchema schema) {
        schema.getSchemaTables().forEach((t) -> {
            this.checkTableFKsArePKs(t);
        });
    } 
    
    private void checkTableFKsArePKs(DbTable table) {
        for (DbForeignKey key : table.getForeignKeys()) {}
                
    }
        
    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<DbTable> getRelatedTableList() {
        return relatedDatabaseTables;
   }
    
    /**
     * The stop check, the name pattern or, when staying in the starting table's schema, another
     * schema can reject a table, and the stop check runs first.
     */
    private boolean checkTableWithinAnalysisOptions(String schema, String tableName) {
        // For example, with stop pattern AUDIT and name pattern ORDER, table ORDER_AUDIT_LOG is
        // rejected by the stop check, although the name pattern also matches.
        boolean canAnalyse = true;
        if (analysisOptionsHandler.stopAtTable(schema,tableName)) {
            canAnalyse = false;
        } else if (!analysisOptionsHandler.stayWithinTableNamePattern(schema,tableName)) {
            canAnalyse = false;
        } else if (analysisOptionsHandler.stayInSchema() && !schema.equalsIgnoreCase(startingSchemaName)) {
            canAnalyse = false;
        }
        return canAnalyse;
    }
    
    /**
     * Depth-first recursion. A table is added to the model before its neighbours are visited, and
     * a neighbour is visited only when the model lookup returns null, so cycles such as A
     * referencing B referencing A end. A rejected table is never added, so it is checked and
     * logged again each time another path reaches it.
     */
    private void traverseTables(String schema, String tableName) throws SQLException {
        // Collects, without duplicates, the tables this one references and the tables that
        // reference it.
        ArrayList<SimpleTableName> referencedTablesList = new ArrayList<>();
        if (this.checkTableWithinAnalysisOptions(schema,tableName)) {

            try {
                Logger.getGlobal().log(Level.INFO, "Processing table {0}.{1}", new Object[]{schema, tableName});
                DbTable dbTable = new DbTable(schema, tableName, dbInstance.getTableColumns(schema, tableName));
                relatedDatabaseTables.add(dbTable);

                dbInstance.getDbModel().addTable(dbTable);
                DbPrimaryKey pk = dbInstance.getTablePK(dbTable);
                dbTable.setPrimaryKey(pk);
                dbTable.updatePKcolumns();
                extractFKs(referencedTablesList, dbTable);
                extractFKRefs(dbTable, referencedTablesList);
                for (SimpleTableName fkTable : referencedTablesList) {
                    if (dbInstance.getDbModel().lookUpTable(fkTable.getSchemaName(), fkTable.getTableName()) == null) {
                        traverseTables(fkTable.getSchemaName(), fkTable.getTableName());
                    }
                }
            } catch (SQLException ex) {
                Logger.getLogger(TableAnalysis.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        } else {
            Logger.getGlobal().log(Level.INFO, "Stop analysing table {0}.{1}", new Object[]{schema, tableName});
        }
    }

    /**
     * Reuses a table that dbInstance already holds. Neighbour tables get their columns and
     * outgoing foreign keys only, with no primary key or incoming references. They are not put in
     * relatedDatabaseTables and are not followed further.
     */
    private void traverseSingleTable(String schema, String tableName) throws SQLException {
        ArrayList<SimpleTableName> referencedTablesList = new ArrayList<>();
        try {
            Logger.getGlobal().log(Level.INFO, "Processing table {0}.{1}", new Object[]{schema, tableName});
            DbTable dbTable = dbInstance.lookupTable(schema, tableName);
            if (dbTable == null) {
                dbTable = new DbTable(schema, tableName, dbInstance.getTableColumns(schema, tableName));
            }
            relatedDatabaseTables.add(dbTable);

            dbInstance.getDbModel().addTable(dbTable);
            DbPrimaryKey pk = dbInstance.getTablePK(dbTable);
            dbTable.setPrimaryKey(pk);
            dbTable.updatePKcolumns();
            extractFKs(referencedTablesList, dbTable);
            extractFKRefs(dbTable, referencedTablesList);
            for (SimpleTableName fkTable : referencedTablesList) {
                if (dbInstance.getDbModel().lookUpTable(fkTable.getSchemaName(), fkTable.getTableName()) == null) {
                    // dbTable is reused for each neighbour, so after this loop it no longer refers
                    // to the analysed table.
                    dbTable = new DbTable(fkTable.getSchemaName(), fkTable.getTableName(), 
                            dbInstance.getTableColumns(fkTable.getSchemaName(), fkTable.getTableName()));
                    this.extractTableFKs(dbTable);
                    dbInstance.getDbModel().addTable(dbTable);
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(TableAnalysis.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

    }
    
    private boolean tableNotOnIgnoreList(String tableName) {
        boolean processTable = true;

        return processTable;
    }
    
    /**
     * For each key in another table that points at this one, queues that table for traversal. It
     * then attaches to this table a new reference built from the key's name, its table's schema
     * and name, and its local and foreign column pairs.
     */
    private void extractFKRefs(DbTable dbTable, ArrayList<SimpleTableName> referencedTableList) throws SQLException {
        Logger.getGlobal().log(Level.INFO, "Looking up FK Refs:{0}", dbTable.toString());
        List<DbForeignKeyReference> fkList = dbInstance.extractFKRefs(dbTable);
        for (DbForeignKeyReference fkr : fkList) {
            addTableToReferencedTableList(referencedTableList, fkr.getForeignKeyReferenceTableSchemaName(), fkr.getForeignKeyReferenceTableName());
            DbForeignKeyReference fkRef = 
                    new DbForeignKeyReference(fkr.getForeignKeyReferenceName(), 
                            fkr.getForeignKeyReferenceTable().getSchemaName(), 
                            fkr.getForeignKeyReferenceTable().getTableName());
            for (DbMatchedColumns mc : fkr.getFkColumnList()) {
                fkRef.addColumn(mc.getLocalColumnName(), mc.getForeignColumnName());
            }                
            dbTable.addForeignKeyReference(fkRef);
        }
    }
        
    /**
     * Compares schema and table names ignoring case in a linear scan, so HR.EMP and hr.Emp count
     * once and the first spelling is kept.
     */
    private void addTableToReferencedTableList(ArrayList<SimpleTableName> foreignKeyTables, String schemaName, String tableName) {
        boolean found = false;
        for (SimpleTableName sTN:foreignKeyTables) {
                if ((schemaName.equalsIgnoreCase(sTN.getSchemaName())) && 
                        (tableName.equalsIgnoreCase(sTN.getTableName()))) {
                    found = true;
                    break;
                }
        }
        if (found == false) {
            SimpleTableName sTN = new SimpleTableName(schemaName, tableName);
            foreignKeyTables.add(sTN);
        }
    } 
    
    /**
     * Queues each referenced table and attaches the key to this table; this runs before
     * extractFKRefs, so referenced tables are visited before referencing ones.
     */
    private void extractFKs(ArrayList<SimpleTableName> referencedTableList, DbTable dbTable) throws SQLException {
        Logger.getGlobal().log(Level.INFO, "Looking up FKs:{0}", dbTable.toString());
        List<DbForeignKey> fkList = dbInstance.extractFKs(dbTable);
        for (DbForeignKey dfk : fkList) {
            if (tableNotOnIgnoreList(dfk.getForeignKeyTableName())) {
                // Ignore if on excluded list.
                addTableToReferencedTableList(referencedTableList,dfk.getForeignKeyTableSchema(), dfk.getForeignKeyTableName());
                dbTable.addForeignKey(dfk);
            }
        }

    }

    /**
     * Attaches outgoing keys only, in the order returned, without queuing any table.
     */
    private void extractTableFKs(DbTable dbTable) throws SQLException {
        Logger.getGlobal().log(Level.INFO, "Looking up Table FKs:{0}", dbTable.toString());
        List<DbForeignKey> fkList = dbInstance.extractFKs(dbTable);
        fkList.stream()
                .filter(dfk -> tableNotOnIgnoreList(dfk.getForeignKeyTableName()))
                .forEachOrdered((dfk) -> {
                    dbTable.addForeignKey(dfk);
        });
        
    }

    /**
     * Matches on table name only, case-sensitive and ignoring schema, and returns the first hit or
     * null.
     */
    private DbTable findTable(String tableName) {
        DbTable table = null;
        for (DbTable t : relatedDatabaseTables) {
            if (t.getTableName().equals(tableName)) {
                table = t;
                break;
            }
        }
        return table;
    }

    /**
     * Prints each table through outputDetails in visit order.
     */
    public void listTables() {
        for (DbTable t : relatedDatabaseTables) {
            t.outputDetails();
        }
    }

}
