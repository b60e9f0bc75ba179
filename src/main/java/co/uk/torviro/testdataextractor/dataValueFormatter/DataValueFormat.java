/*
 * Formats one JDBC column value as SQL literal text, choosing the form first by the Java object's
 * type and then by the java.sql.Types code. Both buildFormattedColumnValue overloads test for null
 * and String before any type code. So a String read from a DATE column is quoted as text and never
 * reaches a date hook. Dialect subclasses change the output only by overriding buildDateFunction,
 * buildTimeStampFunction or getStringDelimiter. The Date, Timestamp and LocalDateTime branches
 * call those hooks through this, after resetting the shared calendar to the value's instant.
 */
package co.uk.torviro.testdataextractor.dataValueFormatter;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.GregorianCalendar;

/**
 * Turns a column value into SQL literal text. Nulls become NULL, strings are quoted, and other
 * values use toString. Dates and timestamps are quoted literals unless a subclass supplies its own
 * expressions.
 */
public class DataValueFormat {

    /**
     * Created once per formatter and overwritten by every date or timestamp value, so it holds
     * only the last instant formatted.
     */
    private GregorianCalendar calendar;

    /**
     * Calendar.getInstance uses the default time zone and locale.
     */
    public DataValueFormat() {
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();
    }

    /**
     * The default gives a quoted literal such as '2024-02-29'. Subclasses override it to emit their
     * own date expression.
     */
    public String buildDateFunction(Date date) {
        return "'" + date + "'";
    }
    
    /**
     * The default gives a quoted literal such as '2024-03-01 10:11:12.0'.
     */
    public String buildTimeStampFunction(Timestamp ts) {
        return "'" + ts + "'";
    }
    
    /**
     * Overridable; returning null or an empty string makes quoteStringValue pass text through with
     * no quotes and no escaping.
     */
    public String getStringDelimiter() {
        return "'";
    }

    /**
     * Escapes by doubling each delimiter inside the value, then wraps it, so with the default
     * delimiter O'Brien becomes 'O''Brien'.
     */
    private String quoteStringValue(String value) {
        String delimiter = this.getStringDelimiter();
        if (delimiter == null || delimiter.isEmpty()) {
            return value;
        }
        return String.format("%1$s%2$s%1$s", delimiter, value.replace(delimiter, delimiter + delimiter));
    }

    /**
     * A DATE column holding a Timestamp goes to the timestamp hook. A LocalDateTime in a TIMESTAMP
     * column is first turned into a Timestamp in the default time zone. Any other object in a date
     * column is quoted through toString with no escaping, while NUMERIC and every other code give
     * plain toString, so a BigDecimal 12.50 is written as 12.50.
     */
    public String buildFormattedColumnValue(Object colObject, int javaColumnType) {
        String formattedData;
        if (colObject == null) {
            formattedData = "NULL";
        } else if (colObject instanceof String) {
            formattedData = this.quoteStringValue((String) colObject);
        } else if (javaColumnType == java.sql.Types.DATE) {
            if (colObject instanceof Date) {
                Date d = (Date) colObject;
                calendar.setTimeInMillis(d.getTime());
                formattedData = this.buildDateFunction(d);
            } else if (colObject instanceof Timestamp) {
                Timestamp ts = (Timestamp) colObject;
                calendar.setTimeInMillis(ts.getTime());
                formattedData = this.buildTimeStampFunction(ts);
            } else {
                formattedData = "'" + colObject + "'";
            }
        } else if (javaColumnType == java.sql.Types.TIMESTAMP) {
            if (colObject instanceof Timestamp) {
                Timestamp ts = (Timestamp) colObject;
                calendar.setTimeInMillis(ts.getTime());
                formattedData = this.buildTimeStampFunction(ts);
            } else if (colObject instanceof LocalDateTime) {
                Timestamp ts = Timestamp.valueOf((LocalDateTime) colObject);
                calendar.setTimeInMillis(ts.getTime());
                formattedData = this.buildTimeStampFunction(ts);
            } else {
                formattedData = "'" + colObject + "'";
            }
        } else if (javaColumnType == java.sql.Types.NUMERIC) {
            formattedData = colObject.toString();
        } else {
            formattedData = colObject.toString();
        }
        return formattedData;        
    }
    
    /**
     * Reads the type code from the column details before testing the value, so a null columnDets
     * throws NullPointerException even for a null value; DATE and TIMESTAMP go to
     * buildFormattedDateValue.
     */
    public String buildFormattedColumnValue(Object colObject, DbColumn columnDets) {
        int javaColumnType = columnDets.getJavaType();
        String formattedData;
        if (colObject == null) {
            formattedData = "NULL";
        } else if (colObject instanceof String) {
            formattedData = this.quoteStringValue((String) colObject);
        } else if (javaColumnType == java.sql.Types.NUMERIC) {
            formattedData = colObject.toString();
        } else if ((javaColumnType == java.sql.Types.DATE) || (javaColumnType == java.sql.Types.TIMESTAMP) ) {
            formattedData = buildFormattedDateValue(colObject, columnDets);
        } else {
            formattedData = colObject.toString();
        }
        return formattedData;
    }
        
    /**
     * For a type that is neither DATE nor TIMESTAMP, the result is an empty string, because
     * formattedData keeps its initial value.
     */
    public String buildFormattedDateValue(Object colObject, DbColumn columnDets) {
        String formattedData = "";
        int javaColumnType = columnDets.getJavaType();
        if (javaColumnType == java.sql.Types.DATE) {
            if (colObject instanceof Date) {
                Date d = (Date) colObject;
                calendar.setTimeInMillis(d.getTime());
                formattedData = this.buildDateFunction(d);
            } else if (colObject instanceof Timestamp) {
                Timestamp ts = (Timestamp) colObject;
                calendar.setTimeInMillis(ts.getTime());
                formattedData = this.buildTimeStampFunction(ts);
            } else {
                formattedData = "'" + colObject + "'";
            }
        } else if (javaColumnType == java.sql.Types.TIMESTAMP) {
            if (colObject instanceof Timestamp) {
                Timestamp ts = (Timestamp) colObject;
                calendar.setTimeInMillis(ts.getTime());
                formattedData = this.buildTimeStampFunction(ts);
            } else if (colObject instanceof LocalDateTime) {
                Timestamp ts = Timestamp.valueOf((LocalDateTime) colObject);
                calendar.setTimeInMillis(ts.getTime());
                formattedData = this.buildTimeStampFunction(ts);
            } else {
                formattedData = "'" + colObject + "'";
            }
        } 
        return formattedData;     
    }
}
