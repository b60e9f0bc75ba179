package co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService;

import co.uk.torviro.testdataextractor.obfuscate.dataMapping.ColumnValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ColumnSequenceValueMap {

    ColumnSequence columnSequence;
    private Map<ColumnValue, ColumnValue> sequenceValueMap = new HashMap<ColumnValue, ColumnValue>();
    private List<ObfuscatedMappedValue> sequenceValueList = new ArrayList<ObfuscatedMappedValue>();

    public void addMappedValue(ColumnValue originalValue, ColumnValue mappedValue) {
        sequenceValueMap.put(originalValue,mappedValue);
    }

    public ColumnValue lookupMappedValueByKey(ColumnValue originalValue)
    {
        return sequenceValueMap.get(originalValue);
    }

    /**
     * Scans every entry and compares wrapped values with Objects.equals, so distinct wrappers of
     * equal values match and a null original matches a stored null; first match wins, null if
     * none, and cost grows with the map.
     */
    public ColumnValue lookupMappedValue(ColumnValue originalValue)
    {
        ColumnValue mappedValue = null;

        for (Map.Entry<ColumnValue, ColumnValue> entry : sequenceValueMap.entrySet())
        {
            if( Objects.equals(entry.getKey().columnValue, originalValue.columnValue))
            {
                mappedValue = entry.getValue();
                break;
            }
        }

        return mappedValue;
    }

    public void addMappedValueToList(ColumnValue originalValue, ColumnValue mappedValue) {

        sequenceValueList.add(new ObfuscatedMappedValue(originalValue,mappedValue));
    }

    public ColumnValue lookupMappedValueInList(ColumnValue originalValue) {

        ColumnValue mappedValue = null;

        ObfuscatedMappedValue obsValue = sequenceValueList.stream().filter(v -> v.originalValue.equals(originalValue)).findFirst().orElse(null);

        if( obsValue != null)
        {
            mappedValue = obsValue.obfuscatedValue;
        }
        return mappedValue;
    }

    /**
     * binarySearch needs the list sorted by compareTo, which holds only if every entry came
     * through here. A miss returns minus the insertion point minus one and ~ undoes it: with
     * originals "a" and "c", "b" gives -2, ~(-2) is 1, so it lands between. A hit inserts at that
     * index, keeping duplicates.
     */
    public void insertMappedValueInOrder(ColumnValue originalValue, ColumnValue mappedValue) {

        ObfuscatedMappedValue obfuscatedValueMapping = new ObfuscatedMappedValue(originalValue,mappedValue);

        int index = Collections.binarySearch(sequenceValueList, obfuscatedValueMapping);

        if (index < 0) {
            index = ~index;
        }

        sequenceValueList.add(index, obfuscatedValueMapping);
    }
}
