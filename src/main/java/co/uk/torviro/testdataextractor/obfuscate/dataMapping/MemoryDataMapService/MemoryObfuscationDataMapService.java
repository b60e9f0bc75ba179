/*
 * Replaces column values with values drawn from per-column sequences kept in memory.
 * initialiseMappingData builds one ColumnSequence per configured column; lookUpMappedDataValue
 * finds the column's sequence, then reuses the replacement already recorded for an equal original
 * or takes the next sequence value and records it. resetForDataExtraction drops all recorded pairs
 * and reinitialises each sequence, so a new extraction starts its sequences afresh while the
 * configured columns stay. Until initialisation no column matches.
 */
package co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypes.Sequence;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypes.SequenceTypeBuilder;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;
import co.uk.torviro.testdataextractor.obfuscate.dataMapping.ColumnValue;
import co.uk.torviro.testdataextractor.obfuscate.dataMapping.ObfuscationDataMapService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemoryObfuscationDataMapService implements ObfuscationDataMapService {

    /**
     * Configured columns in option order; lookups scan front to back, so the first entry for a
     * column wins.
     */
    private final ArrayList<ColumnSequence> dbColumnSequences = new ArrayList<ColumnSequence>();

    /**
     * Keyed by the instances held in dbColumnSequences; ColumnSequence does not override equals or
     * hashCode, so lookups must use those same instances.
     */
    private Map<ColumnSequence,ColumnSequenceValueMap> columnValueMappings = new HashMap<ColumnSequence,ColumnSequenceValueMap>();

    @Override
    public void initialiseMappingData(ObfuscationOptions options) {

        // Clearing both makes a repeated call replace the configuration rather than add to it.
        dbColumnSequences.clear();
        columnValueMappings.clear();

        for(TableColumnNameObfuscationSequence colSeq : options.getTableColumnSequences() )
        {
            SimpleSchemaTableColumnName simpleColumn = new SimpleSchemaTableColumnName(
                    colSeq.schemaName, colSeq.tableName,colSeq.columnName);

            Sequence sequence = SequenceTypeBuilder.buildSequence(colSeq.obfuscationSequenceName,colSeq.sequenceStartingValue);
            // Initialised once its starting value is set, before the first value is asked for.
            sequence.initialise();

            ColumnSequence cs = new ColumnSequence(simpleColumn,sequence);

            dbColumnSequences.add(cs);
        }
    }

    @Override
    public void resetForDataExtraction() {

        columnValueMappings.clear();

        for (ColumnSequence colSeq : dbColumnSequences){
            colSeq.sequence.initialise();
        }
    }

    @Override
    public Object lookUpMappedDataValue(SimpleSchemaTableColumnName column, Object columnValue) {

        Object mappedColumnValue = null;

        // An unconfigured column yields null, not the original value; callers decide whether to
        // pass the original through.
        ColumnSequence colSequence = lookUpColumnSequence(column);

        if( colSequence != null)
        {
            ColumnSequenceValueMap valueMap = columnValueMappings.get(colSequence);

            if( valueMap == null)
            {
                valueMap = new ColumnSequenceValueMap();
                columnValueMappings.put(colSequence,valueMap);
            }

            // A null original is wrapped too, so null also receives a sequence value.
            ColumnValue originalValue = new ColumnValue(columnValue);

            ColumnValue mappedValue = valueMap.lookupMappedValue(originalValue);

            // First sight of this value in this column: if the sequence yields A then B, inputs x,
            // y, x come back as A, B, A.
            if( mappedValue == null)
            {
                Object nextColSequenceValue = colSequence.sequence.getNextSequence();
                mappedValue = new ColumnValue(nextColSequenceValue);
                valueMap.addMappedValue(originalValue, mappedValue);
            }

            if( mappedValue != null )
            {
                mappedColumnValue = mappedValue.columnValue;
            }
        }

        return mappedColumnValue;
    }

    private ColumnSequence lookUpColumnSequence(SimpleSchemaTableColumnName column) {

        ColumnSequence foundColSequence = null;

        for(ColumnSequence colSeq : dbColumnSequences)
        {
            if( colSeq.matches(column))
            {
                foundColSequence = colSeq;
                break;
            }
        }

        return foundColSequence;
    }

    private Object lookUpMappedValueKey(Sequence seq, Object originalColumnValue) {
        return null;
    }

    private Object createNewMappedValue(Object originalColumnValue) {
        return null;
    }
}
