package co.uk.torviro.testdataextractor.project;

public class StartingTableWhereClause {
    private String columnName;
    private String comparisonFunction;
    private String comparisonValue;
    
    
    /**
     * @return a string containing the WHERE clause to use to identify the data
     * to download from the starting table.
     */
    public String getWhereClause(){
        // An empty result means no filter. It is returned whenever columnName is null or empty.
        String whereClause = "";
        if (columnName != null && !columnName.isEmpty())
            whereClause = String.format("%1$s %2$s %3$s", columnName, comparisonFunction, comparisonValue);
        return whereClause;
    }

    /**
     * @return the columnName
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * @param columnName the columnName to set
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * @return the comparisonFunction
     */
    public String getComparisonFunction() {
        return comparisonFunction;
    }

    /**
     * @param comparisonFunction the comparisonFunction to set
     */
    public void setComparisonFunction(String comparisonFunction) {
        this.comparisonFunction = comparisonFunction;
    }

    /**
     * @return the comparisonValue
     */
    public String getComparisonValue() {
        return comparisonValue;
    }

    /**
     * @param comparisonValue the comparisonValue to set
     */
    public void setComparisonValue(String comparisonValue) {
        this.comparisonValue = comparisonValue;
    }
    
    
    /**
     * Copy the content from another StartingTableWhereClause object into this object instance.
     * 
     * @param fromOther StartingTableWhereClause object to duplicate into this object
     */
    public void copyFrom(StartingTableWhereClause fromOther) {
        // A null source changes nothing. Otherwise all three parts are replaced, nulls included.
        if (fromOther != null) {
           columnName = fromOther.getColumnName();
           comparisonFunction = fromOther.getComparisonFunction();
           comparisonValue = fromOther.getComparisonValue();
        }
    }
}
