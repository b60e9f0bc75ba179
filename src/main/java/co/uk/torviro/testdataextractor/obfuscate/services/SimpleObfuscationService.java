package co.uk.torviro.testdataextractor.obfuscate.services;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.ObfuscationService;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;
import co.uk.torviro.testdataextractor.obfuscate.dataMapping.DataMappingServiceBuilder;
import co.uk.torviro.testdataextractor.obfuscate.dataMapping.ObfuscationDataMapService;

import java.util.ArrayList;

public class SimpleObfuscationService implements ObfuscationService {

    private ObfuscationDataMapService dataMappingService;

    private ObfuscationOptions options;


    @Override
    public void initialise(ObfuscationOptions options) {

        // The builder returns a new service each time, so calling initialise again discards
        // earlier mappings.
        dataMappingService = DataMappingServiceBuilder.buildDataMappingService(options.getDataMappingType());
        dataMappingService.initialiseMappingData(options);
        this.options = options;
    }

    @Override
    public void resetForDataExtraction() {
        dataMappingService.resetForDataExtraction();
    }

    @Override
    public boolean isColumnMapped(SimpleSchemaTableColumnName column) {

        boolean found = false;
        // Matches against each entry's columnNameDetails and stops at the first hit; an empty list
        // means nothing is mapped.
        ArrayList<TableColumnNameObfuscationSequence> colSequences = options.getTableColumnSequences();

        for( TableColumnNameObfuscationSequence cos : colSequences)
        {
            if( columnMatches(cos.columnNameDetails, column))
            {
                found = true;
                break;
            }
        }

        return found;
    }

    private boolean columnMatches(SimpleSchemaTableColumnName columnDets1, SimpleSchemaTableColumnName columnDets2) {

        boolean matches = false;

        // Either side null gives false; a null name part on the configured side throws
        // NullPointerException, one on the queried side just fails the match.
        if ( columnDets1 != null && columnDets2 != null) {
            matches = columnDets1.columnName.equals(columnDets2.columnName) &&
                    columnDets1.tableName.equals(columnDets2.tableName) &&
                    columnDets1.schemaName.equals(columnDets2.schemaName);
        }

        return matches;
    }

    @Override
    public Object lookUpMappedDataValue(SimpleSchemaTableColumnName column, Object columnValue) {

        // Unmapped columns keep their original value; mapped ones take whatever the data-map
        // service returns.
        Object obfuscatedValue = columnValue;

        if( isColumnMapped(column))
        {
            obfuscatedValue = dataMappingService.lookUpMappedDataValue(column,columnValue);
        }

        return obfuscatedValue;
    }
}
