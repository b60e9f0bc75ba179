/*
 * Pairs an original column value with its replacement and orders pairs by String.valueOf of the
 * originals, so ordering is textual: "10" sorts before "9", and a null original compares as the
 * text "null".
 */
package co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService;

import co.uk.torviro.testdataextractor.obfuscate.dataMapping.ColumnValue;

public class ObfuscatedMappedValue implements Comparable<ObfuscatedMappedValue> {
    ColumnValue originalValue;
    ColumnValue obfuscatedValue;

    public ObfuscatedMappedValue(ColumnValue original, ColumnValue obfuscatedValue) {
        this.originalValue = original;
        this.obfuscatedValue = obfuscatedValue;
    }

    /**
     * Orders by the text of the original values, so equal originals compare as 0.
     */
    @Override
    public int compareTo(ObfuscatedMappedValue o) {

        return String.valueOf(this.originalValue.columnValue).compareTo(String.valueOf(o.originalValue.columnValue));
    }
}
