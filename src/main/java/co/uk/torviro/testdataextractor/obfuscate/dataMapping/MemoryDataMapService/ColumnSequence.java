/*
 * Binds one schema, table and column name to the sequence that supplies its replacement values,
 * and tests whether another name refers to the same column.
 */
package co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService;

import co.uk.torviro.testdataextractor.obfuscate.SequenceTypes.Sequence;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;

public class ColumnSequence {

    SimpleSchemaTableColumnName tableColumnName;
    Sequence sequence;
    private Object externalReference;

    public ColumnSequence()
    {

    }

    public ColumnSequence(SimpleSchemaTableColumnName tableColumnName, Sequence sequence)
    {
        this.tableColumnName = tableColumnName;
        this.sequence = sequence;
    }

    /**
     * A null argument gives false; otherwise all three name parts must be equal by case-sensitive
     * String.equals. The argument's parts must be non-null, and the stored name must come from the
     * two-argument constructor, or a NullPointerException follows.
     */
    public boolean matches(SimpleSchemaTableColumnName columnDets)
    {
        boolean matches = false;

        if( columnDets != null)
        {
            matches = columnDets.columnName.equals(tableColumnName.columnName) &&
                    columnDets.tableName.equals(tableColumnName.tableName) &&
                    columnDets.schemaName.equals( tableColumnName.schemaName);
        }

        return matches;
    }

    public Object getExternalReference() {
        return  externalReference;
    }

    public void setExternalReference(Object externalReference) {
        this.externalReference = externalReference;
    }

}
