/*
 * Contract for a store of replacement values: initialise once with the options, reset between
 * extractions, and look up replacements per column value.
 */
package co.uk.torviro.testdataextractor.obfuscate.dataMapping;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;

public interface ObfuscationDataMapService {
    void initialiseMappingData(ObfuscationOptions options);

    void resetForDataExtraction();

    Object lookUpMappedDataValue(SimpleSchemaTableColumnName column, Object columnValue);
}
