/*
 * Wraps a single column value, which may be null, for mapping.
 */
package co.uk.torviro.testdataextractor.obfuscate.dataMapping;

public class ColumnValue {
    public Object columnValue;

    public ColumnValue(Object value)
    {
        columnValue = value;
    }
}
