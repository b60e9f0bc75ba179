package co.uk.torviro.testdataextractor.project;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionFactory;
import co.uk.torviro.testdataextractor.dataExtractor.DataExtraction;
import co.uk.torviro.testdataextractor.dataExtractor.ExtractorOptions;
import co.uk.torviro.testdataextractor.databaseAnalysis.AnalysisOptions;
import co.uk.torviro.testdataextractor.databaseAnalysis.TableAnalysis;
import co.uk.torviro.testdataextractor.databaseModels.DatabaseModel;
import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.obfuscate.Obfuscate;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Defines an instance of an extraction project
 */
@XmlRootElement(name="ExtractionProject")
@XmlAccessorType(XmlAccessType.NONE)
public class ExtractionProjectInstance {

    // Details of a data extraction project
    private TestDataExtractorProject extractorProjectDetails;
    /**
     * Live connections and models for each source database. They are rebuilt from the project
     * details' connection list after a load, not read back as they are.
     */
    private ArrayList<DatabaseInstance> sourceDatabaseInstances = new ArrayList<>();
    private boolean projectModified = false;
    final private DatabaseConnectionFactory dbConnectionFactory;
    private ProjectFile projFile = new ProjectFile();
    
    // Screen scope data block
    private DatabaseInstance currentDatabaseInstanceSelection;
    private DbSchema currentDatabaseSchemaSelection;
    private TableAnalysis tableAnalysis;
    private Obfuscate obfuscationSystem;
    
    public ExtractionProjectInstance() {
        dbConnectionFactory = new DatabaseConnectionFactory();
        extractorProjectDetails = new TestDataExtractorProject();
        extractorProjectDetails.setProjectName("Unknown");
        // The creator defaults to the operating system login name of the current user.
        extractorProjectDetails.setCreatedBy(System.getProperty("user.name"));
        // Every new project starts with a file target, so data extraction needs only a completed
        // analysis.
        initialiseDefaultTargetSystem();
    }
    
    /**
     *  Called once extractionProjectInstance is correctly rebuilt from JAXB
     */
    public void initialiseAfterLoadFromFile() {
       buildAllProjectDatabaseInstances();
    }
    
    /**
     * Set default output system for extract
     */
    final public void initialiseDefaultTargetSystem() {
        // This method is final because the constructor calls it, and a subclass override would run
        // before the subclass was initialised.
        DataTargetOptions dts = new DataTargetOptions();
        dts.setTargetType(DataTargetOptions.DataTargetType.file);
        dts.setFileFormat(DataTargetOptions.FileFormatType.SQL);
        // Example: with a home folder of /home/ann, the target is /home/ann/DataExtract.sql.
        dts.setFileTarget(new File(System.getProperty("user.home")+File.separatorChar+"DataExtract.sql"));
        extractorProjectDetails.setDataTargetDetails(dts);
    }
    
    /**
     * Flag project has been changed
     */
    private void setProjectModified() {
        projectModified = true;
    }
    
    /**
     * Flag to tell caller whether project has been updated since last save
     * @return True if project has been updated
     */
    public boolean isProjectModified() {
        return projectModified;
    }
    
    /**
     * Flag saved, to reset modified indicator
     */
    public void projectSaved() {
        projectModified = false; 
    }
    
    /**
     * Save project details into instance
     * @param tdeProject Project details
     */
    public void setProjectDetails(TestDataExtractorProject tdeProject) {
        extractorProjectDetails = tdeProject;
        // Any analysis built for the old details is dropped. canDataExtractionBePerformed then
        // stays false until performTableAnalysis runs again.
        tableAnalysis = null;
        setProjectModified();
    }
    
    /**
     * With XmlAccessType.NONE, only annotated getters are serialised. That means this element and
     * the source database list.
     */
    @XmlElement
    public TestDataExtractorProject getProjectDetails() {
        return extractorProjectDetails;
    }
    
    /**
     * Get the details of the project save file
     * @return File of project
     */
    public File getProjectSaveFileDetails() {
        return projFile.getProjectFile();
    }
    
    /**
     * Set the project save file details
     * @param projectFile Project save file
     */
    public void setProjectSaveFileDetails(File projectFile) {
        this.projFile.setProjectFile(projectFile);
    }
    
    /**
     * Check whether a project save file details has been set or loaded
     * @return True if set
     */
    public boolean hasProjectGotSaveFile() {
        // A null file and a file with an empty name both count as having no save file.
        return (projFile.getProjectFile() != null && !projFile.getProjectFile().getName().isEmpty());
    }
    
    /**
     * Update core project details
     * @param name Project name
     * @param description Description
     * @param updatedBy Updated by name
     */
    public void updateCoreDetails(String name, String description, String updatedBy) {
        this.extractorProjectDetails.setProjectName(name);
        this.extractorProjectDetails.setProjectDescription(description);
        this.extractorProjectDetails.setCreatedBy(updatedBy);
        setProjectModified();
    }
    
    /**
     * Load project from XML file
     * @param fromProjectFile Project file
     * @throws javax.xml.bind.JAXBException
     */
    public void loadProjectFile(File fromProjectFile) throws JAXBException {
        // loadExtractorProjectFile
        this.projFile.setProjectFile(fromProjectFile);
        // The file's sources replace any held before, and nothing stays selected.
        this.sourceDatabaseInstances = new ArrayList<>();
        this.setCurrentDatabaseInstanceSelection(null);
        // load project file and overwrite instance data
        TestDataExtractorProject tdep = this.projFile.loadExtractorProjectFile(fromProjectFile);
        // This call marks the project as modified. The flag is cleared again below, because a
        // freshly loaded project has no unsaved changes.
        this.setProjectDetails(tdep);
        // This must follow setProjectDetails, because it builds the database instances from the
        // newly loaded connection list.
        this.initialiseAfterLoadFromFile();
        projectModified = false;
        // Check for single DB connection
        if (this.getSourceDatabaseInstances() != null && this.getSourceDatabaseInstances().size() == 1) { 
            // The single source is selected only if nothing is selected yet.
            this.updateCurrentDatabaseInstanceSelection(this.getSourceDatabaseInstances().get(0));            
        }
    }
    
    /**
     * Save project to XML file
     * @param newProjectFile File to save project to
     * @throws javax.xml.bind.JAXBException when the file cannot be written; the project stays modified
     */
    public void saveProjectFile(File newProjectFile) throws JAXBException {
        this.projFile.setProjectFile(newProjectFile);
        // Only the project details are written. The in-memory database instances are rebuilt from
        // them on the next load.
        this.projFile.saveExtractorProjectFile(this.getProjectDetails(), newProjectFile);
        this.projectSaved();
    }

    /**
     * Return a flag indicating whether table analysis can be performed.
     * @return False - Pre-requisites have not been set, True - Pre-requisites have been set
     */
    public boolean canTableAnalysisBePerformed() {
        // The only prerequisite is at least one source database. The selected instance and schema
        // are not checked.
        return (this.getDatabaseSource()!= null);
    }
    
    private boolean hasTargetSystemBeenSet() {
        return (this.extractorProjectDetails!= null && this.extractorProjectDetails.getDataTargetDetails() != null);
    }
    
    public DataTargetOptions getDataTargetSystem() {
        return this.extractorProjectDetails.getDataTargetDetails();
    }
    
    public void setDataTargetSystem(DataTargetOptions dts) {
        this.extractorProjectDetails.setDataTargetDetails(dts);
        setProjectModified();
    }
    
    /**
     * Return a flag indicating whether data extraction can be performed
     * @return False - Pre-requisites have not been set, True - Pre-requisites have been set
     */
    public boolean canDataExtractionBePerformed() {
        // Extraction needs an analysis run since the project details were last replaced, plus a
        // data target.
        return (tableAnalysis != null && hasTargetSystemBeenSet());
    }
    
    /**
     * Get the database connection details for the extraction source
     * @return Database connection details, for a single database source
     * @deprecated Use getNamedDatabaseInstance
     */
    @Deprecated
    public DatabaseConnectionDetails getDatabaseSource() {
        DatabaseConnectionDetails dbConnDets = null;
        // Get first for now
        if ((sourceDatabaseInstances != null) && !sourceDatabaseInstances.isEmpty()){
            // Only the first source in the list is used, whatever is currently selected.
            dbConnDets = sourceDatabaseInstances.get(0).getSourceDbConnectionDets();
        }
        return dbConnDets;
    }

    /**
     * Cleanly close down all DB connections to all databases
     */
    public void closeAllDatabaseConnections() {
        try {
            // A failure while closing is logged, not thrown to the caller.
            sourceDatabaseInstances.forEach((dB) -> {
                dB.closeDatabaseConnections();
            });
        } catch (Exception ex) {
            Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Return database metadata from database connection
     * @param dbConnection Connection to database
     * @return DatabaseMetaData container
     * @throws java.sql.SQLException
     */
    private DatabaseMetaData getDatabaseMetaData(Connection dbConnection) throws SQLException {
        DatabaseMetaData dmd;
        try {
            dmd = dbConnection.getMetaData();
        } catch (SQLException ex) {
            Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
            // The failure is logged here, then rethrown so the caller still sees it.
            throw ex;
        }
        return dmd;
    }
    
    
    /**
     * Perform analysis to build table structure, to allow for automatic navigation of source data model
     * @throws java.sql.SQLException
     * @throws Exception
     */
    public void performTableAnalysis() throws SQLException, Exception {
        if (canTableAnalysisBePerformed()) {
            // The analysis object is replaced on every full run. performSingleTableAnalysis reuses
            // it, or creates it when no full run has been made.
            tableAnalysis = new TableAnalysis();
            try {                
                StartingTableDetails startingTable = this.getStartingTableDetails();
                DatabaseInstance startingTableDbInstance = this.getNamedDatabaseInstance(startingTable.getDatabaseInstanceName());
                // The model is cleared first, so tables from an earlier analysis do not remain in
                // the rebuilt model.
                startingTableDbInstance.resetDatabaseModel();
                tableAnalysis.doTableAnalysis(startingTableDbInstance, startingTable, extractorProjectDetails.getProjectAnalysisOptions(), this);                
                // The starting table's cached DbTable belonged to the cleared model. It is looked
                // up again in the new one.
                updateStartingTableToModel();
                startingTableDbInstance.getDbModel().outputDetails();
            } catch (Exception ex) {
                Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        }
    }

    /**
     * Perform analysis on single table to build table structure, to allow for automatic navigation of source data model
     * @param schemaName
     * @param tableName
     * @throws java.sql.SQLException
     * @throws Exception
     */
    public void performSingleTableAnalysis(String schemaName, String tableName) throws SQLException, Exception {
        // The precondition is a current instance selection. The current selection is used, not the
        // starting table's instance.
        if (canTableAnalysisBePerformed()) {
            if (tableAnalysis == null) {
                tableAnalysis = new TableAnalysis();
            }
            try {
                // A table already in the model is analysed in place. Otherwise it is analysed by
                // schema and table name.
                DbTable table = this.currentDatabaseInstanceSelection.lookupTable(schemaName, tableName);
                if (table != null) {
                    tableAnalysis.doSingleTableAnalysis(this.currentDatabaseInstanceSelection, table);
                }
                else {
                    tableAnalysis.doSingleTableAnalysis(this.currentDatabaseInstanceSelection, schemaName, tableName);
                }
                // The starting table is relinked in case the analysed table is the starting table.
                updateStartingTableToModel();
                currentDatabaseInstanceSelection.getDbModel().outputDetails();
            } catch (Exception ex) {
                Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        }
    }
    
    /**
     * Lookup a database table
     * @param schemaName Name of schema name
     * @param tableName Name of table name
     * @return Table if located otherwise null
     */
    public DbTable lookupTable(String schemaName, String tableName) {
        DbTable table = null;
        if (currentDatabaseInstanceSelection != null) {
            table = currentDatabaseInstanceSelection.lookupTable(schemaName, tableName);
        }
        return table;        
    }
    
    /**
     * Perform data extraction
     * @throws java.sql.SQLException
     * @throws Exception
     */
    public void performDataExtraction() throws SQLException, Exception {
        if (canDataExtractionBePerformed()) {
            StartingTableDetails startingTable = this.getStartingTableDetails();
            DatabaseInstance startingTableDbInstance = this.getNamedDatabaseInstance(startingTable.getDatabaseInstanceName());
            try {
                DataExtraction.doDataExtract(startingTableDbInstance, extractorProjectDetails.getDataTraversalOptions(), getDataTargetSystem(), startingTable, extractorProjectDetails.getProjectObfuscationOptions());
            } catch (Exception ex) {
                Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        }
    }
    
    /**
     * Return available schemas from current database instance 
     * @return List of schemas
     * @throws java.sql.SQLException
     */
    public List<DbSchema> getSchemaList() throws SQLException {
        // If a source exists but nothing is selected, the null selection is passed on.
        return getSchemaList(currentDatabaseInstanceSelection);
    }

     /**
     * Return available schemas from database instance 
     * @param dBInstance Database instance
     * @return List of schemas
     * @throws java.sql.SQLException
     */
    public List<DbSchema> getSchemaList(DatabaseInstance dBInstance) throws SQLException {
        List<DbSchema> schemaList = new ArrayList<>();
        // With no source database at all, or no instance given, this returns an empty list.
        if (canTableAnalysisBePerformed() && dBInstance != null) {
            schemaList = dBInstance.getSchemaList();
        }
        return schemaList;
    }
    
    /**
     * Build the list of available schemas. Current db instance must be set
     * @return List of schemas
     * @throws java.sql.SQLException
     */
    public List<DbSchema> buildSchemaList() throws SQLException {
        // This requires a current database instance selection. There is no null check here.
        return currentDatabaseInstanceSelection.buildSchemaList();
    }
    
/**
     * Return available schema names from current database instance 
     * @return List of schema names
     */
    public ArrayList<String> getSchemaNameList() {
        ArrayList<String> schemaNameList = new ArrayList<>();
        List <DbSchema> schemas = null;
        try {
            // A SQLException is logged and an empty list is returned.
            schemas = getSchemaList();
        } catch (SQLException ex) {
            Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (schemas != null) {
            schemas.forEach((x) -> {
                schemaNameList.add(x.getSchemaName());
            });
        }
        return schemaNameList;        
    }

    /**
     * Looked up schema details for current database instance
     * @param schemaName Name of schema
     * @return Schema details record
     */
    public DbSchema lookupSchema(String schemaName) {
        DbSchema schema = null;
        if (currentDatabaseInstanceSelection != null) {
            schema = currentDatabaseInstanceSelection.lookupSchemaFromName(schemaName);
        }
        return schema;        
    }
    
    /**
     * Get a list of tables in the schema
     * @param schema Schema, or null to use the selected schema
     * @return List of tables
     * @throws java.sql.SQLException
     * @deprecated Use getTableList(String schema)
     */
    @Deprecated
    public List<DbTable> getTableList(DbSchema schema) throws SQLException {
        List<DbTable> tableList = new ArrayList<>();
        // A null schema falls back to the selected schema. If either the schema or the instance is
        // missing, the list is empty.
        DbSchema useSchema = schema;
        if (useSchema == null) {
            useSchema = currentDatabaseSchemaSelection;
        }
        if (currentDatabaseInstanceSelection != null && (useSchema != null)) {
            tableList = currentDatabaseInstanceSelection.getTableList(useSchema);
        }
        return tableList;
    }

   /**
     * Get a list of tables in the schema for current db instance
     * @param schema Schema name
     * @return List of tables
     * @throws java.sql.SQLException
     */
    public List<DbTable> getTableList(String schema) throws SQLException {
        List<DbTable> tableList = new ArrayList<>();
        DbSchema useSchema;
        if (this.currentDatabaseInstanceSelection != null) {
            // An unknown schema name gives an empty list.
            useSchema = currentDatabaseInstanceSelection.lookupSchemaFromName(schema);
            if (currentDatabaseInstanceSelection != null && (useSchema != null)) {
                tableList = currentDatabaseInstanceSelection.getTableList(useSchema);
            }
        }
        return tableList;
    }

    
    /**
     * Get a list of tables in the selected schema
     * @return List of tables
     * @throws java.sql.SQLException
     */
    public List<DbTable> getTableList() throws SQLException {
        List<DbTable> tableList = new ArrayList<>();
        if (currentDatabaseInstanceSelection != null && (currentDatabaseSchemaSelection != null)) {
            tableList = currentDatabaseInstanceSelection.getTableList(currentDatabaseSchemaSelection);
        }
        return tableList;        
    }

    /**
     * Get a list of tables in the schema for the DB instance
     * @param dBInstance Database instance
     * @param schema Schema
     * @return List of tables
     * @throws java.sql.SQLException
     */
    public List<DbTable> getTableList(DatabaseInstance dBInstance, DbSchema schema) throws SQLException {
        return dBInstance.getTableList(schema);
    }
    
    /**
     * Get a list of table names for the schema name for the current db instance
     * @param schemaName Schema name
     * @return List of table names
     */
    public ArrayList<String> getTableNameList(String schemaName) {
        ArrayList<String> tableNameList = new ArrayList<>();
        List <DbTable> tables = null;
        try {
            tables = getTableList(schemaName);
        } catch (SQLException ex) {
            Logger.getLogger(ExtractionProjectInstance.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (tables != null) {
            tables.forEach((x) -> {
                tableNameList.add(x.getTableName());
            });
        }
        return tableNameList;        
    }
    
    /**
     * Get a list of table column names
     * @param schemaName Schema name for the table 
     * @param tableName Table name
     * @return List of column names
     */
    public ArrayList<String> getTableColumnNameList(String schemaName, String tableName) {
        ArrayList<String> tableColumnNameList = new ArrayList<>();
        DbTable table = this.lookupTable(schemaName, tableName);
        if (table != null) {
            // Names are returned in the table's column order. An unknown table gives an empty
            // list.
            for(DbColumn col : table.getColumns()) {
                tableColumnNameList.add(col.getColumnName());
            }
        }
        return tableColumnNameList;        
    }
    
    /**
     * Populate extractor project details with details of the starting table
     * @param startingTableDetails Details of the starting table
     */
    public void setStartingTableDetails(StartingTableDetails startingTableDetails) {
        // The stored object is replaced here. updateStartingTableDetails instead copies into the
        // existing one.
        extractorProjectDetails.setStartingTableDetails(startingTableDetails);
        this.updateStartingTableToModel();
        setProjectModified();
    }

    /**
     * Update all contents of starting table extract details from input record
     * @param startingTableDetails
     */
    public void updateStartingTableDetails(StartingTableDetails startingTableDetails) {
        // The details are copied into the existing object, so anything already holding it sees the
        // new values.
        extractorProjectDetails.getStartingTableDetails().copyFrom(startingTableDetails);
        this.updateStartingTableToModel();
        setProjectModified();
    }

    /**
     * Return the details of the starting table specification
     * @return Details of the starting table specification
     */
    public StartingTableDetails getStartingTableDetails() {
        return extractorProjectDetails.getStartingTableDetails();
    }

    /**
     * Returned the starting point for the table extract in database model 
     * @return Populated DBTable object of the starting point for the extract
     */
    public DbTable getStartingTable() {
        DbTable table;
        StartingTableDetails std = this.getStartingTableDetails();
        // A cached reference is preferred. Otherwise the table is looked up by schema and name in
        // the model of the starting table's instance, or is null when there is no such instance.
        if (std.getStartingTable() == null) {
            // Lookup the table in Database Instance model
            table = lookupStartingTableInItsInstance(std);
        }
        else {
            table = std.getStartingTable();
        }
        return table;
    }
    
    /**
     * Update the starting table details with table from model
     */
    private void updateStartingTableToModel() {
        // Add starting table model into startingTable reference
        DbTable table = null;
        StartingTableDetails std = this.getStartingTableDetails();
        // With no schema set, or no instance of the starting table's name, the cached starting
        // table is cleared to null.
        if (std.getSchema() != null) {
            table = lookupStartingTableInItsInstance(std);
        }
        std.setStartingTable(table);
    }

    /**
     * The starting table as the model of the instance it names holds it, or null when there is no
     * such instance or table.
     */
    private DbTable lookupStartingTableInItsInstance(StartingTableDetails std) {
        DatabaseInstance dbInstance = this.getNamedDatabaseInstance(std.getDatabaseInstanceName());
        return dbInstance == null ? null : dbInstance.getDbModel().lookUpTable(std.getSchema(), std.getTableName());
    }
    
    /**
     * Return the WHERE clause details for the starting table
     * @return WHERE clause details
     * @deprecated No longer needed as now incorporated in StartingTable
     * @see StartingTableDetails
     */
    @Deprecated
    public StartingTableWhereClause getStartingTableWhereClause() {
        return extractorProjectDetails.getStartingTableDetails().getWhereClauseDetails();
    }
    
    
    /**
     * Get details for the table, including columns and FKs
     * @param schema Database schema name
     * @param tableName Database table name
     * @return Populated database table to return
     * @throws java.sql.SQLException
     */
    public DbTable getTableDetails(String schema, String tableName) throws SQLException {
        DbTable tableDetails = null;
        if (currentDatabaseInstanceSelection != null) {
            tableDetails = currentDatabaseInstanceSelection.getTableDetails(schema, tableName);
        }
        return tableDetails;
    }

    /**
     * Return a list of all of the source databases connected to this project 
     * @return List of source database instances
     */
    @XmlElementWrapper
    @XmlElement(name="sourceDatabase")
    public ArrayList<DatabaseInstance> getSourceDatabaseInstances() {
        // This list is serialised with each entry as a sourceDatabase element.
        return sourceDatabaseInstances;
    }

    /**
     * Populate list of source database connections with set returned from UI
     * @param dBList Set of source databases
     */
    public void setSourceDatabaseInstances(ArrayList<DatabaseInstance> dBList) {
        // The list is taken as given, not copied.
        sourceDatabaseInstances = dBList;
        // Check for single DB connection
        if (sourceDatabaseInstances != null && sourceDatabaseInstances.size() == 1) { 
            // Auto-selection happens only for exactly one source, and only when nothing is
            // selected yet.
            this.updateCurrentDatabaseInstanceSelection(sourceDatabaseInstances.get(0));                  
        }
    }

    /**
     * Add a source database to source database list
     * @param dBInstance Database instance to add
     */
    public void addSourceDatabaseInstance(DatabaseInstance dBInstance) {
        // Unlike addNewDatabaseDetails, this neither records the connection in the project details
        // nor sets the modified flag.
        sourceDatabaseInstances.add(dBInstance);
    }

    /**
     * Return details of a named source database instance
     * @param instanceName Name of instance 
     * @return Database instance, or null if not found
     */
    public DatabaseInstance getNamedDatabaseInstance(String instanceName) {
        DatabaseInstance dBInstance = null;
        if (sourceDatabaseInstances != null) {
            for (DatabaseInstance di : sourceDatabaseInstances) {
                // The first instance with an exactly equal name wins. If there is no match, the
                // result is null.
                if (di.getInstanceName().equals(instanceName)) {
                    dBInstance = di;
                    break;
                }
            }
        }
        return dBInstance;
    }
  
    /**
     * Get new database instance
     * @param dbConnDets Database connection described
     * @return Database instance
     */
    private DatabaseInstance createNewDatabaseInstance(DatabaseConnectionDetails dbConnDets) {
        DatabaseInstance dbInstance = new DatabaseInstance();
        DatabaseModel dbModel = new DatabaseModel();
        // Each instance gets its own empty model.
        dbInstance.updateDatabaseDetails(dbModel, dbConnDets);
        // Creating an instance also appends it to the source list.
        this.sourceDatabaseInstances.add(dbInstance);
        return dbInstance;
    }
    
    /**
     * Called to build the list of database intances for the project
     */
    private void buildAllProjectDatabaseInstances() {
        // One instance is created per stored connection, in stored order.
        for (DatabaseConnectionDetails dbConnDets : extractorProjectDetails.getDatabaseSourceList()) {
            this.createNewDatabaseInstance(dbConnDets);
        }
    }
       
    /**
     * Add a new database instance to instance, update project details, and flag dirty
     * @param dbConnDets
     */
    public void addNewDatabaseDetails(DatabaseConnectionDetails dbConnDets) {
        // Add model for database
        DatabaseInstance dbInstance = this.createNewDatabaseInstance(dbConnDets);
        
        // The new database always becomes the selection, even if another one was already selected.
        currentDatabaseInstanceSelection = dbInstance;
        // Add details to project details
        this.extractorProjectDetails.addNewDatabaseDetails(dbConnDets);
        this.setProjectModified();
    }

    /**
     * Update a database instance in instance, update project details, and flag dirty
     * @param originalDets Database connection original details
     * @param dbConnDets Database connection described
     */
    public void updateDatabaseDetails(DatabaseConnectionDetails originalDets, DatabaseConnectionDetails dbConnDets) {
        // Find instance in list by connection details(which should be a unique referencer)
        for (DatabaseInstance di : sourceDatabaseInstances) {
            boolean updateThis = false;
            DatabaseConnectionDetails dcd = di.getSourceDbConnectionDets();
            // A match is either equal details or the same type, host, database name and directory.
            // Port and user are ignored. Example: the same host and name on a different port still
            // matches.
            if (dcd.equals(originalDets)) {
                updateThis = true;
            }
            else {
                if (dcd.getDatabaseType().contentEquals(originalDets.getDatabaseType()) &&
                    dcd.getDatabaseHost().contentEquals(originalDets.getDatabaseHost()) && 
                    dcd.getDatabaseName().contentEquals(originalDets.getDatabaseName()) &&
                    dcd.getDatabaseDirectory().contentEquals(originalDets.getDatabaseDirectory())) {
                    updateThis = true;
                }
            }
            // Only the first matching instance is updated, because of the break below.
            if (updateThis) {
                System.out.println("updateDatabaseDetails - Found original, updating");
                String originalName = di.getInstanceName();
                // Update original connection details object from updated details
                dcd.setDatabaseName(dbConnDets.getDatabaseName());
                dcd.setDatabaseType(dbConnDets.getDatabaseType());
                dcd.setDatabaseHost(dbConnDets.getDatabaseHost());
                dcd.setDatabasePort(dbConnDets.getDatabasePort());
                dcd.setUserName(dbConnDets.getUserName());
                dcd.setPassword(dbConnDets.getPassword());
                dcd.setDatabaseDirectory(dbConnDets.getDatabaseDirectory());
                // Update project details: the matched details, now updated, are the ones it holds
                this.extractorProjectDetails.replaceDatabaseDetails(dcd, dcd);
                // The instance reconnects with the new details, and a starting table on it follows it
                di.closeDatabaseConnections();
                di.updateDatabaseDetails(di.getDbModel(), dcd);
                StartingTableDetails std = this.getStartingTableDetails();
                if (std != null && originalName.equals(std.getDatabaseInstanceName())) {
                    std.setDatabaseInstanceName(di.getInstanceName());
                }
                this.setProjectModified();
                break;
           }
        }
    }

    /**
     * Remove a database instance from instance, update project details, and flag dirty
     * @param dbConnDets Database connection to remove
     */
    public void removeDatabaseInstance(DatabaseConnectionDetails dbConnDets) {
        DatabaseInstance foundDatabaseInstance = null;
        
        // Find instance in list by connection details(which should be a unique identifier)
        for (DatabaseInstance di : sourceDatabaseInstances) {
            DatabaseConnectionDetails dcd = di.getSourceDbConnectionDets();
            // The match uses the same rule as updateDatabaseDetails. Only the first matching
            // instance is removed.
            if (dcd.equals(dbConnDets)) {
                foundDatabaseInstance = di;
                break;
            }
            else {
                if (dcd.getDatabaseType().contentEquals(dbConnDets.getDatabaseType()) &&
                    dcd.getDatabaseHost().contentEquals(dbConnDets.getDatabaseHost()) && 
                    dcd.getDatabaseName().contentEquals(dbConnDets.getDatabaseName()) &&
                    dcd.getDatabaseDirectory().contentEquals(dbConnDets.getDatabaseDirectory())) {
                    foundDatabaseInstance = di;
                    break;
                }
            }
        }
        // If found then remove
        if (foundDatabaseInstance != null) {
            sourceDatabaseInstances.remove(foundDatabaseInstance);   
            foundDatabaseInstance.closeDatabaseConnections();
            // A removed source is no longer the selection.
            if (currentDatabaseInstanceSelection == foundDatabaseInstance) {
                setCurrentDatabaseInstanceSelection(null);
            }
            
            // Remove source from project extract details
            this.extractorProjectDetails.removeDatabaseDetails(foundDatabaseInstance.getSourceDbConnectionDets());
            this.setProjectModified();
        }
    }
    
    public void removeNamedDatabaseInstance(String instanceName) {

        if (sourceDatabaseInstances != null) {
            
        }
    }

    /**
     * Get the Database Instance currently selected in Scope of project
     * @return DatabaseInstance
     */
    public DatabaseInstance getCurrentDatabaseInstanceSelection() {
        return currentDatabaseInstanceSelection;
    }

       /**
     * Set the Database Instance currently selected in Scope of project
     * @param currentDatabaseInstanceSelection Database Instance
     */
   public void setCurrentDatabaseInstanceSelection(DatabaseInstance currentDatabaseInstanceSelection) {
        this.currentDatabaseInstanceSelection = currentDatabaseInstanceSelection;
        // Any schema selection belongs to the previous instance, so it is cleared.
        this.currentDatabaseSchemaSelection = null;
    }

    /**
     * Update the Database Instance currently selected in Scope of project
     * @param currentDatabaseInstanceSelection Database Instance
     */
    public void updateCurrentDatabaseInstanceSelection(DatabaseInstance currentDatabaseInstanceSelection) {
        // This only fills an empty selection. Use setCurrentDatabaseInstanceSelection to replace
        // an existing one.
        if (this.currentDatabaseInstanceSelection == null) {
            this.currentDatabaseInstanceSelection = currentDatabaseInstanceSelection;
            this.currentDatabaseSchemaSelection = null;
        }
    }

    /**
     * Get the Database Schema currently selected in Scope of project
     * @return DbSchema
     */
    public DbSchema getCurrentDatabaseSchemaSelection() {
        return currentDatabaseSchemaSelection;
    }

    /**
     * Set the Database Schema currently selected in Scope of project
     * @param currentDatabaseSchemaSelection DbSchema
     */
    public void setCurrentDatabaseSchemaSelection(DbSchema currentDatabaseSchemaSelection) {
        this.currentDatabaseSchemaSelection = currentDatabaseSchemaSelection;
    }

    /**
     * Get the currently defined analysis options
     * @return Analysis options
     */
    public AnalysisOptions getProjectAnalysisOptions() {
        return extractorProjectDetails.getProjectAnalysisOptions();
    }

    /**
     * Update the currently defined analysis options
     * @param newAnalysisOptions Analysis options to copy
     */
    public void setProjectAnalysisOptions(AnalysisOptions newAnalysisOptions) {
        // Options are copied into the existing object rather than replacing it, so references to
        // it stay current.
        extractorProjectDetails.getProjectAnalysisOptions().copy(newAnalysisOptions);
        setProjectModified();
    }

    /**
     * Get the currently defined extraction options
     * @return Extraction options
     */
    public ExtractorOptions getProjectExtractorOptions() {
        return extractorProjectDetails.getProjectExtractOptions();
    }

    /**
     * Build result set data into a tableview
     * @param rs Result set
     * @return ObservableList<ObservableList> of all rows returned
     * @throws SQLException
     */
    private ObservableList<ObservableList> buildResultSetData(ResultSet rs) throws SQLException {
        ObservableList<ObservableList> queryResultData = FXCollections.observableArrayList();
        while(rs.next()){
            //Iterate Row
            ObservableList<String> row = FXCollections.observableArrayList();
            // JDBC columns are numbered from 1. Every value is read as a string.
            for(int i=1 ; i<=rs.getMetaData().getColumnCount(); i++){
                //Iterate Column
                row.add(rs.getString(i));
            }
            queryResultData.add(row);
        }
        return queryResultData;
    }
    
    /**
     * Runs a simple unrestricted query of a table to view all data within
     * @param table Table to query
     * @return Data query results as data set 
     * @throws SQLException
     */
    public ObservableList<ObservableList> doQuickTableQuery(DbTable table) throws SQLException {
        // This requires a current database instance selection. The result set and its statement
        // are closed once read.
        ResultSet rs = currentDatabaseInstanceSelection.getTableQuickQueryData(table);
        try {
            return buildResultSetData(rs);
        } finally {
            rs.getStatement().close();
        }
    }
    

    /**
     * Add logical foreign key details from project to target database instance
     */
    public void applyLogicalForeignKeys() {
        for (LogicalForeignKey lfk : extractorProjectDetails.getLogicalForeignKeys()) {
            DatabaseInstance dbInstance = this.getNamedDatabaseInstance(lfk.getDatabaseInstanceName());
            // A key naming an unknown instance is skipped without any message.
            if (dbInstance != null) {
                dbInstance.addLogicalForeignKey(lfk);
            }
        }
    }
    
}
