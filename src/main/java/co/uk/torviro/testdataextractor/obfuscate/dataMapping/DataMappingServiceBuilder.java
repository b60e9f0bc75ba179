/*
 * Static factory that turns a configured mapping type into a data-map service; every type reaches
 * the default branch, so each call returns a new in-memory service.
 */
package co.uk.torviro.testdataextractor.obfuscate.dataMapping;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.dataMapping.MemoryDataMapService.MemoryObfuscationDataMapService;

public class DataMappingServiceBuilder {
    private DataMappingServiceBuilder ()
    {

    }

    public static ObfuscationDataMapService buildDataMappingService(ObfuscationOptions.ObfuscationDataMappingTypes mappingType) {

        ObfuscationDataMapService dataMappingService = null;

        // A null mapping type makes this enum switch throw NullPointerException.
        switch(mappingType)
        {
            default:
                dataMappingService = new MemoryObfuscationDataMapService();
                break;
        }

        return dataMappingService;
    }
}
