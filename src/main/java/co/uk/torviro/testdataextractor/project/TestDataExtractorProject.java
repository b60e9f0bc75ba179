package co.uk.torviro.testdataextractor.project;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.dataExtractor.DataTraversalOptions;
import co.uk.torviro.testdataextractor.dataExtractor.ExtractorOptions;
import co.uk.torviro.testdataextractor.databaseAnalysis.AnalysisOptions;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Containers details of a Project used to extract and manipulate data from a source system.
 * 
 * This object is intended to be a specification containing ALL configuration, and instructions
 * for accessing the source system, and replicating it to a destination target.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlRootElement(name = "ExtractionProject")
public class TestDataExtractorProject {
    
    /**
     * With PROPERTY access, every getter and setter pair is mapped whether annotated or not. For
     * example, extractionDescription and databaseSourceList are saved even though only some of
     * their methods carry annotations.
     */
    private String projectName;
    private String projectDescription;
    private String extractionDescription;
    private String createdBy;
    private StartingTableDetails startingTableDetails;
    private List<TableNameDetails> tablesToIgnore;
    /**
     * Neither the single target nor dataTargetDetailsList is created by the constructor, so both
     * stay null unless set or loaded.
     */
    private DataTargetOptions dataTargetDetails;
    private DataTraversalOptions dataTraversalOptions;
    
    /**
     * Created here, not in the constructor. setDatabaseSourceList can still replace it with any
     * list, including null.
     */
    private List<DatabaseConnectionDetails> sourceSystemList = new ArrayList<>();
    private List<DataTargetOptions> dataTargetDetailsList;
    private AnalysisOptions projectAnalysisOptions;
    private ExtractorOptions projectExtractOptions;
    private ObfuscationOptions projectObfuscationOptions;

    /**
     * Default Constructor
     */
    public TestDataExtractorProject() {
        // These defaults mean a new project, or one loaded from a file lacking these elements, has
        // non-null lists and option objects.
        tablesToIgnore = new ArrayList<TableNameDetails>();
        // The field is declared further down the class. Declaration order does not matter to the
        // constructor.
        logicalForeignKeys = new ArrayList<LogicalForeignKey>();
        startingTableDetails = new StartingTableDetails();

        projectAnalysisOptions = new AnalysisOptions();
        projectExtractOptions = new ExtractorOptions();
        projectObfuscationOptions = new ObfuscationOptions();
        dataTraversalOptions = new DataTraversalOptions();
    }

    /**
     * @return the projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    @XmlElement
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * @return the projectDescription
     */
    public String getProjectDescription() {
        return projectDescription;
    }

    /**
     * @param projectDescription the projectDescription to set
     */
    @XmlElement
    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    /**
     * @return the extractionDescription
     */
    public String getExtractionDescription() {
        return extractionDescription;
    }

    /**
     * @param extractionDescription the extractionDescription to set
     */
    public void setExtractionDescription(String extractionDescription) {
        this.extractionDescription = extractionDescription;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    @XmlElement
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the startingTableDetails
     */
    public StartingTableDetails getStartingTableDetails() {
        return startingTableDetails;
    }

    /**
     * @param startingTableDetails the startingTableDetails to set
     */
    @XmlElement
    public void setStartingTableDetails(StartingTableDetails startingTableDetails) {
        this.startingTableDetails = startingTableDetails;
    }

    /**
     * @return the tablesToIgnore
     */
    public List<TableNameDetails> getTablesToIgnore() {
        return tablesToIgnore;
    }

    /**
     * @param tablesToIgnore the tablesToIgnore to set
     */
    @XmlElementWrapper(name="tablesToIgnoreList")
    @XmlElement(name="tableToIgnore")
    public void setTablesToIgnore(List<TableNameDetails> tablesToIgnore) {
        this.tablesToIgnore = tablesToIgnore;
    }
    
    
    /**
     * Set the List of database that makes up the source system to perform analysis and data extracts from.
     * 
     * @param sourceDatabaseList List of details of Database connetions that makes up the Source system.
     */
    @XmlElementWrapper(name="DatabaseSourceList")
    @XmlElement(name="DatabaseSource")
    public void setDatabaseSourceList(List<DatabaseConnectionDetails> sourceDatabaseList) {
        // Keeps the caller's list itself rather than a copy, so later add and remove calls change
        // that same list.
        sourceSystemList = sourceDatabaseList;
    }
    
    /**
     * @return list of database connections that make up the source system for this analysis and extracts
     */
    public List<DatabaseConnectionDetails> getDatabaseSourceList(){
        return sourceSystemList;
    }
    
    /**
     * Add a new database connections detail to the source system.
     * @param dbConnDets the database connection details to add into the list of source system databases
     * 
     */
    public void addNewDatabaseDetails(DatabaseConnectionDetails dbConnDets){
        // Duplicates are not checked, so the same details can be added more than once.
        sourceSystemList.add(dbConnDets);         
    }

    /**
     * @param removedDbConnDets DatabaseConnectionDetail object that is to be removed from the list of databases associated with this Project
     */
    public void removeDatabaseDetails(DatabaseConnectionDetails removedDbConnDets) {
        // Removes only the first element equal to the argument. Nothing happens if it is not
        // present.
        sourceSystemList.remove(removedDbConnDets);
    }

    /**
     * Replace one Database connection details with another 
     * @param originalDets DatabaseConnectionDetail object that is to be replaced with another
     * @param updatedDbConnDets DatabaseConnectionDetail object that will replace the existing one in the system
     */
    public void replaceDatabaseDetails(DatabaseConnectionDetails originalDets, DatabaseConnectionDetails updatedDbConnDets) {
        // The replacement is appended at the end, not at the original position. It is added even
        // when originalDets was not in the list.
        removeDatabaseDetails(originalDets);
        addNewDatabaseDetails(updatedDbConnDets);
    }
    
    /**
     * List of Virtual table joins. These joins where there is not an RDBMS defined
     * Relationship between two tables that share a key however only one or both of 
     * the key columns is used to create a relationship between the two.
     * One or both columns may be a different 
     * data type used to identify different entities.
     * 
     * For example, a Person table could have both a PersonID and a SupplierID, however 
     * an Order only contains the PerosnID or SupplierID as it may also only deal 
     * with customers or suppliers. The logical join is used when creating the target 
     * system as a primary key is only thing that would be created for this purpose.
     * hence the join to the related foreign key table only allows one to be linked.
     */
    private List<LogicalForeignKey>  logicalForeignKeys;
    
    /**
     * @return the logicalForeignKeys
     */
    public List<LogicalForeignKey> getLogicalForeignKeys() {
        return logicalForeignKeys;
    }

    /**
     * @param logicalForeignKeys the logicalForeignKeys to set
     */
    @XmlElementWrapper(name="logicalForeignKeysList")
    @XmlElement(name="logicalForeignKey")
    public void setLogicalForeignKeys(List<LogicalForeignKey> logicalForeignKeys) {
        this.logicalForeignKeys = logicalForeignKeys;
    }
    
    /**
     * Set the options used by Test Data Extractor to create the Test database during the extraction phase of a project.
     * @param dataTargetDetails The details of the Test Data Database that will be created by Test Data Extractor for the "Project"
     */
    @XmlElement
    public void setDataTargetDetails(DataTargetOptions dataTargetDetails) {
        this.dataTargetDetails = dataTargetDetails;
    }
    
    /**
     * @return Details of the Target data system that will be created
     * during the download of the Test data database and also during the Data extract process.
     */
    public DataTargetOptions getDataTargetDetails() {
        return dataTargetDetails;
    }

    public AnalysisOptions getProjectAnalysisOptions() {
        return projectAnalysisOptions;
    }

    /**
     * The XML element names are fixed by these annotations, spelling included, so renaming them
     * stops existing project files from loading these options.
     */
    @XmlElement(name="AnalaysisOptions")
    public void setProjectAnalysisOptions(AnalysisOptions projectAnalysisOptions) {
        this.projectAnalysisOptions = projectAnalysisOptions;
    }

    public ExtractorOptions getProjectExtractOptions() {
        return projectExtractOptions;
    }

    @XmlElement(name="DataExtractOptions")
    public void setProjectExtractOptions(ExtractorOptions projectExtractOptions) {
        this.projectExtractOptions = projectExtractOptions;
    }

    /**
     * Annotations on the getter and on the setter work the same way for a JAXB property. Here they
     * sit on the getter, unlike the other properties.
     */
    @XmlElementWrapper(name="DataTargetList")
    @XmlElement(name="DataTarget")
    public List<DataTargetOptions> getDataTargetDetailsList() {
        return dataTargetDetailsList;
    }

    public void setDataTargetDetailsList(List<DataTargetOptions> dataTargetDetailsList) {
        this.dataTargetDetailsList = dataTargetDetailsList;
    }

    public ObfuscationOptions getProjectObfuscationOptions() {
        return projectObfuscationOptions;
    }

    @XmlElement(name="DataObfuscationOptions")
    public void setProjectObfuscationOptions(ObfuscationOptions projectObfuscationOptions) {
        this.projectObfuscationOptions = projectObfuscationOptions;
    }

    /**
     * Options used for controlling how tables are traversed when a Data download is 
     * performed, or the model is being loaded.
     * 
     * @return the Database Traversal options - used for both traversing the Database model in memory and 
     * used during the data backup process.
     */
    public DataTraversalOptions getDataTraversalOptions() {
        // Recreated on demand, so this getter never returns null even after a null was set or
        // loaded. Marshalling a project therefore always writes traversal options.
        if (dataTraversalOptions == null) {
            dataTraversalOptions = new DataTraversalOptions();
        }
        return dataTraversalOptions;
    }

    /**
     * Set the DataTraversalOptions configuration
     * @param dataTraversalConfig the traversal options to use
     */
    @XmlElement
    public void setDataTraversalOptions(DataTraversalOptions dataTraversalConfig) {
        this.dataTraversalOptions = dataTraversalConfig;
    }
}
