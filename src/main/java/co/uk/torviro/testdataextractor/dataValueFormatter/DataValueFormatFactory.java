package co.uk.torviro.testdataextractor.dataValueFormatter;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;

public class DataValueFormatFactory {

    private DataValueFormatFactory() {
    }

    /**
     * The name must match exactly, including case, and any other name gets the base format. A null
     * databaseType throws NullPointerException from the string switch.
     */
    public static DataValueFormat getDataValueFormat(String databaseType) {
        DataValueFormat dataValueFormat;
 
        switch (databaseType) {
            case DatabaseConnectionDetails.dbOracle:
                dataValueFormat = new DataValueFormatOracle();
                break;
            case DatabaseConnectionDetails.dbDerby:
                dataValueFormat = new DataValueFormatDerby();
                break;
            default:
                dataValueFormat = new DataValueFormat();
                break;
        }
        return dataValueFormat;
    }

}
