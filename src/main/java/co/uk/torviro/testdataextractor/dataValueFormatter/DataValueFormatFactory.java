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
        DataValueFormat dbDal;
 
        switch (databaseType) {
            case DatabaseConnectionDetails.dbOracle:
                dbDal = new DataValueFormatOracle();
                break;
            case DatabaseConnectionDetails.dbDerby:
                dbDal = new DataValueFormatDerby();
                break;
            default:
                dbDal = new DataValueFormat();
                break;
        }
        return dbDal;
    }

}
