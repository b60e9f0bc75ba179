/*
 * Adapts Dal to Oracle: row limits become a rownum condition, dates and timestamps become to_date
 * calls, and data types map to NUMBER, VARCHAR2 and DATE. It also finds foreign keys that
 * reference unique constraints by querying the all_constraints and all_cons_columns dictionary
 * views, and getTableDetails adds these alongside the imported keys.
 */
package co.uk.torviro.testdataextractor.dal;

import co.uk.torviro.testdataextractor.ResultSetUtils;
import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Oracle derivitve of database abstraction layer. Implements specific
 * functionality for this database platform
 *
 *
 */
public class DalOracle extends Dal {

    /**
     * The Java pattern matches the 'yyyy-mm-dd' mask given to to_date in buildDateFunction.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * HH is 24-hour, matching hh24 in the to_date mask; fractional seconds are not formatted, so
     * they are dropped.
     */
    private SimpleDateFormat timeStampFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //map from our data type to the Oracle column type text
    @Override
    protected final String dbSpecificDataTypeDesc(DbColumn.DataType dataType, int size, int precision) {
        String dataTypeText = null;

        // Size 10 with precision 2 gives NUMBER(10,2); floatingPoint, timestamp and xml give null,
        // so columnTypeAsText falls back to the driver type name.
        switch (dataType) {
            case numeric:
                dataTypeText = "NUMBER";
                if (size > 0) {
                    dataTypeText += "(" + size;
                    if (precision>0)
                        dataTypeText += "," + precision;
                    dataTypeText += ")";
                }
                break;
            case string:
                dataTypeText = "VARCHAR2";
                if (size > 0) {
                    dataTypeText += "(" + size + ")";
                }
                break;
            case date:
                dataTypeText = "DATE";
                break;

        }
        return dataTypeText;
    }

    @Override
    public String escapeString(String source) {
        return source.replace("'", "''");
    }

    @Override
    public String buildRowNumClause(int numberRowsToRetrieve) {
        String rowNumClause = "";
        if (numberRowsToRetrieve > 0) {
            // The clause follows the table name, giving "select * from S.T where rownum <= 10".
            rowNumClause=String.format("where rownum <= %1$d",numberRowsToRetrieve);
        }
        return rowNumClause;
    }
  
  @Override
    public String buildDateFunction(java.sql.Date date)
  {
       return String.format("to_date('%1$s', 'yyyy-mm-dd')", dateFormatter.format(date));
  }
  
   @Override
    public String buildTimeStampFunction(java.sql.Timestamp ts)
  {
       return String.format("to_date('%1$s', 'yyyy-mm-dd hh24:mi:ss')", timeStampFormatter.format(ts));
  }
    
    // looks up foreign keys that reference unique constraints
    @Override
    public List<DbForeignKey> extractUniqueFKs(DbTable dbTable, DatabaseMetaData dmd) throws SQLException {
        List<DbForeignKey> fkList = new ArrayList<>();
        DbForeignKey fk = null;

        // Selects the table's referential ('R') constraints whose referenced constraint is unique
        // ('U'), and pairs each local column with the referenced column at the same position.
        String getUQFkQuery = "select c.*, "
                                   + "acc.column_name, "
                                   + "acc.position, "
                                   + "fkr.owner fkr_schema, "
                                   + "fkr.table_name fkr_table_name, "
                                   + "fkr.column_name fkr_column_name "
                + " from all_constraints c, "
                + "      all_cons_columns acc, "
                + "     all_cons_columns fkr"
                +" where c.table_name = ?"
                + " and c.owner = ?"
                + " and c.constraint_type='R'"
                + " and exists(select 1 from all_constraints c2 "
                + "           where c2.owner = c.r_owner "
                + "                and c2.constraint_name = c.r_constraint_name "
                + "                and c2.constraint_type = 'U'"
                + "          ) "
                + " and acc.owner = c.owner"
                + " and acc.constraint_name = c.constraint_name" 
                + " and fkr.owner = c.r_owner"
                + " and fkr.constraint_name = c.r_constraint_name"
                + " and fkr.position = acc.position";
        // Runs on the metadata's own connection; the table and owner are bound values compared
        // exactly, not as patterns like in the metadata calls.
        PreparedStatement getUQFK = dmd.getConnection().prepareStatement(getUQFkQuery);
        getUQFK.setString(1, dbTable.getTableName());
        getUQFK.setString(2, dbTable.getSchemaName());
        ResultSet rs = getUQFK.executeQuery();
        while (rs.next()) {
            ResultSetUtils.outputRow(rs, 14, "extrackUkFKs from " + dbTable.getTableName() + ":");
            // A new key starts whenever constraint_name changes from the previous row, with no
            // KEY_SEQ check as in extractFKs, so one constraint's rows are expected to arrive
            // together.
            if (fk != null
                    && !fk.getForeignKeyName().equalsIgnoreCase(rs.getString("constraint_name"))) {
                fk = null;
            }
            if (fk == null) {
                // The referenced table's schema and name come from the referenced constraint's
                // columns (fkr.owner and fkr.table_name).
                fk = new DbForeignKey(rs.getString("constraint_name"),
                        rs.getString("fkr_schema"),
                        rs.getString("fkr_table_name"));
                if (fk.getForeignKeyTableSchema()==null)
                    fk.setForeignKeyTableSchema(dbTable.getSchemaName());
                fkList.add(fk);
            }
            // The pair is the local column first, then the referenced column.
            fk.addColumn(rs.getString("column_name"), rs.getString("fkr_column_name"));
        }
        rs.close();
        // The statement is created here, so it is closed here after its result set.
        getUQFK.close();

        return fkList;
    }

   
}
