package co.uk.torviro.testdataextractor.dataExtractor.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for storing the row column values that have been extracted from source
 * DBMS. Values are stored in string format.
 */
public class RowColumnValues {

    /**
     * Map containing the column name, and the column value in string format.
     */
    private final Map<String, String> formattedColumnNameValues = new HashMap<>();

    /**
     * Allow the client to add their own column value in string format.
     * @param columnName - column name
     * @param value  - column value
     */
    public void addColumnValue(String columnName, String value) {
        // A second value for the same column name replaces the first.
        formattedColumnNameValues.put(columnName, value);
    }

    /**
     * get a column value, provided as a string.
     * @param columnName - column name.
     * @return  -  value associated to column name, or null if does not exist.
     */
    public String getColumnValue(String columnName) {
        return formattedColumnNameValues.get(columnName);
    }

    /**
     * Returns the values stored in this object to a comma separate values.
     * @return column value stored in a comma separated object.
     */
    public String getValuesAsCSV() {
        // Joins only the values, in HashMap iteration order, with no quoting. Column names are not
        // included, and a null value appears as the text null.
        StringBuilder csv = new StringBuilder();

        formattedColumnNameValues.forEach((k, v) -> {
            if (csv.length() > 0) {
                csv.append(',');
            }
            csv.append(v);
        }
        );

        return csv.toString();
    }
    
    /**
     * Compare the values stored in this instance against another
     * @param another - the instance to compare with
     * @return True if both instances have the same number of columns
     * and all of the values match, otherwise false.
     */
    public boolean equals (RowColumnValues another) {
        boolean result = false;

        if (another != null) {
            // Column names and values are compared, so a comma inside a value cannot make two rows match.
            result = formattedColumnNameValues.equals(another.formattedColumnNameValues);
        }
        
        return result;
    }
}
