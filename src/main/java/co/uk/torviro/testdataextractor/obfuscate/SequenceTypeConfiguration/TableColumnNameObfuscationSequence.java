/*
 * One configured column-to-sequence entry, with public fields filled by XML binding or by copying.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration;

import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;

public class TableColumnNameObfuscationSequence {

    public String schemaName;
    public String tableName;
    public String columnName;
    /**
     * Kept apart from the three name fields; lookUp in ColumnSequenceConfigList matches on those
     * fields, not on this.
     */
    public SimpleSchemaTableColumnName columnNameDetails;
    public String obfuscationSequenceName;
    public String sequenceStartingValue;

    /**
     * Empty constructor required for XML generation/construction
     */
    public TableColumnNameObfuscationSequence() {
    }

    public TableColumnNameObfuscationSequence(TableColumnNameObfuscationSequence fromDets) {
        schemaName = fromDets.schemaName;
        tableName = fromDets.tableName;
        columnName = fromDets.columnName;
        obfuscationSequenceName = fromDets.obfuscationSequenceName;
        sequenceStartingValue = fromDets.sequenceStartingValue;
        // The details get a new SimpleSchemaTableColumnName built from the source's parts, while
        // the strings are shared.
        columnNameDetails = new SimpleSchemaTableColumnName(fromDets.columnNameDetails.schemaName,fromDets.columnNameDetails.tableName,fromDets.columnNameDetails.columnName);
    }

}
