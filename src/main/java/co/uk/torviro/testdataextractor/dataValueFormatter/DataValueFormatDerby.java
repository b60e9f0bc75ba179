/*
 * Derby dialect: a date is formatted as yyyy-MM-dd and wrapped in date(), so 2024-02-29 gives
 * date('2024-02-29'), while a timestamp's toString is wrapped in timestamp().
 */
package co.uk.torviro.testdataextractor.dataValueFormatter;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DataValueFormatDerby extends DataValueFormat {
    private SimpleDateFormat dateFormatter;

    public DataValueFormatDerby() {
        super();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public String buildDateFunction(Date date) {
        return String.format("date('%1$s')", dateFormatter.format(date));
    }

    /**
     * Emits timestamp('yyyy-mm-dd hh:mm:ss.fffffffff').
     */
    @Override
    public String buildTimeStampFunction(Timestamp ts) {
        return String.format("timestamp('%1$s')", ts);
    }
    
}
