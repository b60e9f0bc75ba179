/*
 * Holds the configured per-column sequence entries in one final list and finds the entry for a
 * given schema, table and column name.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration;

import java.util.ArrayList;

public class ColumnSequenceConfigList {
    
    final ArrayList<TableColumnNameObfuscationSequence> sequenceConfigList = new ArrayList<>();
    
    public ArrayList<TableColumnNameObfuscationSequence> getSequenceConfigList() {
        return sequenceConfigList;
    }

    public void updateConfig(ArrayList<TableColumnNameObfuscationSequence> newConfig) {
        // Clearing first makes this a full replacement; a null newConfig throws
        // NullPointerException after the clear, leaving the list empty.
        sequenceConfigList.clear();
        sequenceConfigList.addAll(newConfig);
    }
    
    public TableColumnNameObfuscationSequence lookUp(String schemaName,String tableName,String columnName) {
        TableColumnNameObfuscationSequence configItem = null;
        for ( TableColumnNameObfuscationSequence colSeq:sequenceConfigList ) {
            // A linear scan that returns the first exact, case-sensitive match, so with duplicates
            // the earlier entry wins and null means no match. A null schemaName throws
            // NullPointerException once any entry is checked, while entries with null names just
            // fail to match.
            if ( schemaName.equals(colSeq.schemaName) && tableName.equals(colSeq.tableName) && columnName.equals(colSeq.columnName)) {
                configItem = colSeq;
                break;
            }
        }
        return configItem;
    }
    
    /**
     * Builds new copies of the entries in the given list. Each entry needs a non-null
     * columnNameDetails.
     */
    public ArrayList<TableColumnNameObfuscationSequence> copyFrom(ColumnSequenceConfigList fromSequences) {
        ArrayList<TableColumnNameObfuscationSequence> copyList = new ArrayList<>();
        for ( TableColumnNameObfuscationSequence colSeq : fromSequences.sequenceConfigList  ) {
            TableColumnNameObfuscationSequence seq = new TableColumnNameObfuscationSequence(colSeq);
            copyList.add(seq);
        }
        return copyList;
    }

}
