/*
 * Adapts Dal to Derby SQL: row limits use a FETCH FIRST clause, dates become date(...) calls on
 * yyyy-MM-dd text, and our data types map to NUMERIC, VARCHAR, DATE and FLOAT declarations.
 */
package co.uk.torviro.testdataextractor.dal;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;

import java.text.SimpleDateFormat;

public class DalDerby extends Dal {
     /**
      * SimpleDateFormat is not thread-safe, so one instance should not format dates on several
      * threads at once.
      */
     private SimpleDateFormat  dateFormatter= new SimpleDateFormat("yyyy-MM-dd");

        @Override
      public String buildRowNumClause(int numberRowsToRetrieve) {
        String rowNumClause = "";
        if (numberRowsToRetrieve > 0) {
            // For 5 this gives "fetch first 5 rows only"; 0 or a negative count gives no limit.
            rowNumClause=String.format("fetch first %1$d rows only",numberRowsToRetrieve);
        }
        return rowNumClause;
    }
        
     @Override
         public String buildDateFunction(java.sql.Date date)
  {
       return String.format("date('%1$s')", dateFormatter.format(date));
  }
    
     @Override
     protected final String dbSpecificDataTypeDesc(DbColumn.DataType dataType, int size, int precision) {
        String dataTypeText = null;

        // Size 10 with precision 2 gives NUMERIC(10,2), size 10 with precision 0 gives
        // NUMERIC(10), and timestamp or xml give null, so the driver type name is used.
        switch (dataType) {
            case numeric:
                dataTypeText = "NUMERIC";
                if (size > 0) {
                    dataTypeText += "(" + size;
                    if (precision>0)
                        dataTypeText += "," + precision;
                    dataTypeText += ")";
                }
                break;
            case string:
                dataTypeText = "VARCHAR";
                if (size > 0) {
                    dataTypeText += "(" + size + ")";
                }
                break;
                
            case date:
                dataTypeText="DATE";
                break;
                
            case floatingPoint:
                dataTypeText = "FLOAT";
                if (size > 0) {
                    dataTypeText += "(" + size + ")";
                }
                break;
                
           
        }
        return dataTypeText;
    }
   
}
