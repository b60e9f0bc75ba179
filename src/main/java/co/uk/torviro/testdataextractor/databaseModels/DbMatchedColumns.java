package co.uk.torviro.testdataextractor.databaseModels;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A pair of column names that link two tables, kept in order: the local column, then the column
 * it matches in the other table.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DbMatchedColumns {

    private String localColumnName;
    private String foreignColumnName;

    /**
     * For JAXB, when the pair is saved inside a logical foreign key.
     */
    private DbMatchedColumns() {
    }

    public DbMatchedColumns(String localColumnName, String foreignColumnName) {
        this.localColumnName = localColumnName;
        this.foreignColumnName = foreignColumnName;
    }

    public String getLocalColumnName() {
        return localColumnName;
    }

    public String getForeignColumnName() {
        return foreignColumnName;
    }
}
