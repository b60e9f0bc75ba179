package co.uk.torviro.testdataextractor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Diagnostic output of result set rows.
 */
public class ResultSetUtils {

    private ResultSetUtils() {
    }

    /**
     * Prints the heading and the first values of the current row. The cursor is not moved.
     */
    public static void outputRow(ResultSet rs, int columns, String heading) throws SQLException {
        StringBuilder sb = new StringBuilder(heading);
        int count = Math.min(columns, rs.getMetaData().getColumnCount());
        for (int i = 1; i <= count; i++) {
            sb.append(' ').append(rs.getMetaData().getColumnLabel(i)).append('=').append(rs.getString(i));
        }
        System.out.println(sb);
    }
}
