package co.uk.torviro.testdataextractor.obfuscate;

import co.uk.torviro.testdataextractor.obfuscate.SequenceTypes.SequenceTypeBuilder;
import co.uk.torviro.testdataextractor.obfuscate.services.NullObfuscationService;
import co.uk.torviro.testdataextractor.obfuscate.services.SimpleObfuscationService;

import java.util.ArrayList;

/**
 *
 * Static access point to the configured obfuscation service.
 * 
 * Setting the 'OutputObfuscationDetails' system property to 'true' will cause the lookUpMappedDataValue
 * method to output each original and mapped value to stdout. The default action is not to output details
 * 
 * 
 */
public class Obfuscate {
    
    private static ObfuscationService obfuscatorService = null;
 
    /**
     * Only the text "true", in any case, parses as true, so an unset property gives the default
     * "Y", which parses as false.
     */
    private static boolean outputDetails = Boolean.parseBoolean(System.getProperty("OutputObfuscationDetails", "Y"));

    private Obfuscate() {
    }

    public static ArrayList<String> getSequenceTypeNames() {
        return SequenceTypeBuilder.getSequenceTypeNames();
    }

    public static void initialiseObfuscationService(ObfuscationOptions options) {
        obfuscatorService = buildObfuscationService(options.getObfuscationServiceType());
        obfuscatorService.initialise(options);
    }

    public static Object lookUpMappedDataValue(SimpleSchemaTableColumnName column, Object columnValue) {
        Object mappedValue = obfuscatorService.lookUpMappedDataValue(column,columnValue);
        // With details on, a null original or mapped value throws NullPointerException from
        // toString.
        if ( outputDetails )
            System.out.println("Mapping from :" + columnValue.toString() + " to:" + mappedValue.toString());
       
        return mappedValue;
    }

    public static boolean isColumnMapped(SimpleSchemaTableColumnName column) {
        return obfuscatorService.isColumnMapped(column);
    }

    public static void resetForDataExtraction() {
        obfuscatorService.resetForDataExtraction();
    }
    
    public static ObfuscationService getObfuscationService() {
        return obfuscatorService;
    }

    private static ObfuscationService buildObfuscationService(ObfuscationOptions.ObfuscationServiceTypes type) {
        ObfuscationService service;
        switch (type) {
            case basic:
                service = new SimpleObfuscationService();
                break;
            case advanced:
                service = new SimpleObfuscationService();
                break;
            default:
                service = new NullObfuscationService();
        }
        return service;
    }
}
