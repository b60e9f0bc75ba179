package co.uk.torviro.testdataextractor.project;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class encapsulates the details of a table name
 */
@XmlRootElement(name = "TableDetails")
public class TableNameDetails {
    /**
     * Mapped through the annotated setters. Inside a project file each instance is written as a
     * tableToIgnore element within tablesToIgnoreList.
     */
    private String schema;
    private String tableName;

    /**
     * @return the schema
     */
    public String getSchema() {
        return schema;
    }

    /**
     * @param schema the schema to set
     */
    @XmlElement
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    @XmlElement
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
    
    
}
