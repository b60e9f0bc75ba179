/*
 * Oracle dialect: both hooks format with one pattern and wrap the text in to_date or to_timestamp
 * with an hh24 mask, so fractional seconds are dropped and 10:11:12.5 is written as 10:11:12.
 */
package co.uk.torviro.testdataextractor.dataValueFormatter;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DataValueFormatOracle extends DataValueFormat {
    private SimpleDateFormat dateFormatter;

    public DataValueFormatOracle() {
        super();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd H:m:s");
    }

    @Override
    public String buildDateFunction(Date date) {
        return String.format("to_date('%1$s', 'yyyy-mm-dd hh24:mi:ss')", dateFormatter.format(date));
    }

    @Override
    public String buildTimeStampFunction(Timestamp ts) {
        return String.format("to_timestamp('%1$s', 'yyyy-mm-dd hh24:mi:ss')", dateFormatter.format(ts));
    }
}
