package co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService;

import co.uk.torviro.testdataextractor.obfuscate.dataMapping.ColumnValue;

/**
 * Pairs an original column value with its replacement, for the list-based storage in
 * ColumnSequenceValueMap.
 */
public class ObfuscatedMappedValue implements Comparable<ObfuscatedMappedValue> {
    ColumnValue originalValue;
    ColumnValue obfuscatedValue;

    public ObfuscatedMappedValue(ColumnValue original, ColumnValue obfuscatedValue) {
        this.originalValue = original;
        this.obfuscatedValue = obfuscatedValue;
    }

    @Override
    public int compareTo(ObfuscatedMappedValue o) {

        if( this.originalValue.columnValue == this.obfuscatedValue.columnValue)
            return 0;
        else
            // Anything not equal is treated as bigger
            return 1;
    }
}
