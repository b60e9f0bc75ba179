package co.uk.torviro.testdataextractor.obfuscate.services;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationService;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;

public class NullObfuscationService implements ObfuscationService {
    @Override
    public void initialise(ObfuscationOptions options) {

    }

    @Override
    public void resetForDataExtraction() {

    }

    @Override
    public boolean isColumnMapped(SimpleSchemaTableColumnName column) {
        return false;
    }

    @Override
    public Object lookUpMappedDataValue(SimpleSchemaTableColumnName column, Object columnValue) {
        // Returns the given object itself, null included, so callers get back their original
        // reference.
        return columnValue;
    }
}
