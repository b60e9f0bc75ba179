package co.uk.torviro.testdataextractor.obfuscate;

public interface ObfuscationService {

    void initialise(ObfuscationOptions options);
   
    void resetForDataExtraction();
    
    Object lookUpMappedDataValue(SimpleSchemaTableColumnName column,Object value);
   
    boolean isColumnMapped(SimpleSchemaTableColumnName column);
}
