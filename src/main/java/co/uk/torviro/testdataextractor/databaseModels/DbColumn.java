package co.uk.torviro.testdataextractor.databaseModels;

/**
 *
 *         All attributes required from a column
 */
public class DbColumn {

    /**
     * The name of the column
     */
    private String columnName;

    /**
     * If there is/when we get a column based description
     */
    private String columnDescription;

    /**
     * True if a null value is allowed (ie nullable column)
     */
    private boolean isNullable;

    
    /**
     * The type of data in the column - a generic form of the JDBC data type.
     */
    public enum DataType {numeric, string, date, timestamp, floatingPoint, xml};

    /**
     * The DBColumn Type
     */
    private DataType columnType;

    /**
     * For a numeric, or a String, what is the size? (not for xml,date,timestamp) 
     */
    private int columnSize;

    /**
     * For a numeric, what is the precision / decimal places - only shown in the type text when > 0.
     */
    private int columnPrecision;

    /**
     * The position of the column name inside the db table.
     */
    private int columnOrder;

    /**
     * The java Type of a column
     */
    private int javaType;
    
    /**
     * The Data Base specific datatype name from the database, retained for information purposes.
     */
    private String dataTypeName;

    public DbColumn(String columnName) { this.columnName = columnName; }


    public String getColumnName() {  return columnName;    }

    public void setColumnName(String columnName) {  this.columnName = columnName; }

    /**
     * Never returns null. A missing description comes back as an empty string.
     */
    public String getColumnDescription() { return columnDescription != null ? columnDescription : "";  }

    public void setColumnDescription(String columnDescription) { this.columnDescription = columnDescription; }

    public boolean isIsNullable() { return isNullable;  }

    public void setIsNullable(boolean isNullable) {  this.isNullable = isNullable; }

    /**
     * Only "yes", in any case, gives true. "no", an empty string or any other text gives false,
     * and a null argument throws.
     */
    public void setIsNullable(String isNullable) {
        boolean in = false;
        if (isNullable.equalsIgnoreCase("yes")) {
            in = true;
        }
        this.isNullable = in;
    }

    public DataType getColumnType() { return columnType;  }

    public void setColumnType(DataType columnType) {  this.columnType = columnType; }

    public int getColumnSize() {   return columnSize; }

    public void setColumnSize(int columnSize) {  this.columnSize = columnSize; }

    public int getColumnPrecision() {  return columnPrecision;  }

    public void setColumnPrecision(int columnPrecision) {  this.columnPrecision = columnPrecision; }

    public int getColumnOrder() { return columnOrder; }

    public void setColumnOrder(int columnOrder) {  this.columnOrder = columnOrder; }

    /**
     * Format the column type (based on type/size/precison).
     *    ie Number(3,2), String(10)
     * @return A string representing the column type.
     */
    public String getColumnTypeText() {
        // Examples: numeric with size 10 and precision 2 gives "Number(10,2)". With size 10 and
        // precision 0 it gives "Number(10)", and with size 0 just "Number". A string of size 20
        // gives "String(20)".
        String typeText = "";
        // A null column type skips the switch and ends as "undefined".
        if(columnType !=null) { 
            switch (columnType) {
                case numeric:
                    typeText = "Number";
                    if (columnSize > 0) {
                        typeText = typeText + "(" + columnSize;
                        if (columnPrecision > 0) {
                            typeText = typeText + "," + columnPrecision;
                        }
                        typeText = typeText + ")";
                    }
                    break;
                case date:
                    typeText = "Date";
                    break;
                case timestamp:
                    typeText = "Timestamp";
                    break;
                case string:
                    typeText = "String";
                    if (columnSize > 0) {
                        typeText = typeText + "(" + columnSize + ")";
                    }
                    break;
                case floatingPoint:
                    typeText = "float";
                    break;       
                case xml:
                    typeText = "xml";
                    break;                        
                // Every enum value has a case, so this branch is only reached if DataType gains a
                // value without a case here.
                default:
                    //should not get here, but catch all
                    typeText = getDataTypeName();
                    break;
            }
        }
        // Guards the default branch, where the database type name may be empty.
        if(typeText.isEmpty()) {
            typeText = "undefined";
        }
        return typeText;
    }

    /**
     * Output the SQL DataTypeName in the DB (ie varchar, number etc) - for information
     * @return the actual type as held in SQL
     */
    public String getDataTypeName() {return dataTypeName;}

    /**
     * Sets the SQL DataTypeName in the DB (ie varchar, number etc) - for information
     * @param dataTypeName
     */
    public void setDataTypeName(String dataTypeName) {this.dataTypeName = dataTypeName;}

    public int getJavaType() {return javaType; }
    public void setJavaType(int javaType) {this.javaType = javaType; }
}
