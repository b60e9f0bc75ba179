package co.uk.torviro.testdataextractor.databaseModels;

import java.util.ArrayList;

/**
 * Holds the matched columns of an index
 */
public class DbIndex {

    /**
     * Holds column pairs only. No name or table is attached.
     */
    private final ArrayList<DbMatchedColumns> fkColumnList = new ArrayList<>();
    
    public ArrayList<DbMatchedColumns> getFkColumnList() {
        return fkColumnList;
    }

}
