/*
 * Keeps one table's rows in the order they were added. addTableRow appends with no check.
 * addTableRowForPK first scans for a row whose formatted PK values equal the given ones, so
 * duplicates by key are kept out only on that path.
 */
package co.uk.torviro.testdataextractor.dataExtractor.cache;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * A cache of all of the rows to be traversed for given table. 
 */
public class TableRowDetailsList {
    private final ArrayList<TableRowDetails> rowValueList = new ArrayList<>();

    
    public void addTableRow(TableRowDetails row) {
        
        rowValueList.add(row);
        
    }
    
    public void addTableRowForPK(RowColumnValues pkValues, TableRowDetails row) {

        if (!primaryKeyExists(pkValues)) {
            rowValueList.add(row);
        }
    }

    public boolean primaryKeyExists(RowColumnValues pkValues) {
    
        boolean result = false;
    
        // This is a linear scan, so each check costs one comparison per stored row.
        for (ListIterator<TableRowDetails> iterator = rowValueList.listIterator();
                iterator.hasNext();
                ) {
            
            TableRowDetails dets = iterator.next();
            
            // This calls the RowColumnValues overload, which compares column-name-to-value maps
            // and returns false for a null pkValues.
            if (dets.getFormattedPKValues().equals(pkValues)) {
                result = true;
                break;
            }
        }
    
        return result;
    }

    public void forEach(Consumer<? super TableRowDetails> action)  {
        rowValueList.forEach(action);
    }

    
}
