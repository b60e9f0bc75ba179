/*
 * Reads schema, table, column and key metadata through JDBC DatabaseMetaData into the
 * databaseModels objects, and builds SQL text such as quick select queries, literal values and
 * column type descriptions. getTableDetails(dmd, schema, tableName) is the main assembly path: it
 * fetches the columns, then the table type and remarks, the primary key, imported foreign keys,
 * unique-constraint foreign keys and exported references, and attaches them all to one DbTable.
 * Dialect hooks (buildRowNumClause, buildDateFunction, buildTimeStampFunction,
 * dbSpecificDataTypeDesc, extractUniqueFKs, getCreateDatabaseDDL) return empty text, null or an
 * empty list here and get real values in the subclasses that DalFactory picks.
 */
package co.uk.torviro.testdataextractor.dal;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractor.ResultSetUtils;
import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbColumnReference;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKeyReference;
import co.uk.torviro.testdataextractor.databaseModels.DbPrimaryKey;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

// basic data access object that implements basic data access. Anything that varies between DBs is handled by overriding.
//  Any featues not available is implemented as a stub.
//  For this reason most of the functions are virtual, as they are expected to be overloaded
//
// More advanced features will be implemented by overloads too, these are also implemented as stubs for the base class
public class Dal {
    /**
     * Connection details, set only by the one-argument constructor; subclasses read it, as
     * DalMySql does for the database name.
     */
    protected DatabaseConnectionDetails dbDetails;
   

    public Dal() {

    }

    public Dal(DatabaseConnectionDetails dbDetails) {

        this.dbDetails = dbDetails;
    }

   
    /** *******************************************  start of schema methods */
    public List<DbSchema> getSchemas(DatabaseMetaData dmd) throws SQLException {
        // One DbSchema per metadata row, named from TABLE_SCHEM; the list is empty when the driver
        // reports no schemas, and try-with-resources closes the result set even if a getter
        // throws.
        List<DbSchema> schemaList = new ArrayList<>();
        try (ResultSet rs = dmd.getSchemas()) {
            while (rs.next()) {
                schemaList.add(new DbSchema(rs.getString("TABLE_SCHEM")));
            }
        }
        return schemaList;
    }
/** *******************************************   end of schema methods */
    
/** *******************************************   start of table methods */
    public List<DbColumn> getTableColumns(DatabaseMetaData dmd, String schemaName, String tableName) throws SQLException {
        List<DbColumn> columnList = new ArrayList<>();
        // A null catalog and null column pattern ask for every column; schemaName and tableName
        // are JDBC patterns, so "_" and "%" in them act as wildcards.
        ResultSet columnRS = dmd.getColumns(null, schemaName, tableName, null);
        try {
            if (columnRS != null) {
                while (columnRS.next()) {
                    if (tableName.equalsIgnoreCase("employees")) {
                        ResultSetUtils.outputRow(columnRS, 23, "Column Defs for " + tableName + ":");
                    }
                    DbColumn column = new DbColumn(columnRS.getString("COLUMN_NAME"));
                    column.setColumnDescription(columnRS.getString("REMARKS"));
                    column.setDataTypeName(columnRS.getString("TYPE_NAME"));
                    // DATA_TYPE is a java.sql.Types code; it is mapped to our DataType and also
                    // kept raw as javaType, which buildFormattedColumnValue later compares against
                    // Types.DATE.
                    int dataType = columnRS.getInt("DATA_TYPE");
                    column.setColumnType(convertToTedExType(dataType, column.getDataTypeName()));
                    column.setJavaType(dataType);

                    column.setColumnSize(columnRS.getInt("COLUMN_SIZE"));
                    // getInt gives 0 when DECIMAL_DIGITS is SQL NULL, and the dialect type
                    // descriptions treat a precision of 0 as no scale.
                    column.setColumnPrecision(columnRS.getInt("DECIMAL_DIGITS"));
                    column.setColumnOrder(columnRS.getInt("ORDINAL_POSITION"));
                    boolean columnIsNullable = false;
                    int nullable = columnRS.getInt("NULLABLE");
                    System.out.print("Nullable:" + nullable);
                    // columnNullable gives true, 0 (typeNoNulls, the same value as columnNoNulls)
                    // gives false, and columnNullableUnknown or any other value falls back to the
                    // IS_NULLABLE text.
                    switch (nullable) {
                        case DatabaseMetaData.columnNullable:
                            columnIsNullable = true;
                            break;
                        case DatabaseMetaData.typeNoNulls:
                            break;
                        case DatabaseMetaData.columnNullableUnknown:
                        default:
                            // IS_NULLABLE is "YES", "NO" or empty under JDBC; it goes through the
                            // String overload and the parsed result is read back.
                            column.setIsNullable(columnRS.getString("IS_NULLABLE"));
                            columnIsNullable = column.isIsNullable();
                    }
                    // Every branch ends here, so the boolean overload writes the final nullability
                    // whichever case was taken.
                    column.setIsNullable(columnIsNullable);

                    columnList.add(column);
                }
            }
        } finally {

            // Closed in finally so the result set is released even when a getter or the type
            // mapping throws.
            if (columnRS != null) {
                columnRS.close();
            }
        }
        return columnList;
    }

  
    /**
     * Exported keys are the rows of other tables' foreign keys that point at this table; the
     * caller owns the returned ResultSet and must close it.
     */
    public ResultSet getTableForeignKeyRefs(DatabaseMetaData dmd, String schema, String tableName) throws SQLException {
        return dmd.getExportedKeys(null, schema, tableName);
    }

    /**
     * Imported keys are this table's own foreign keys; as above, the caller must close the
     * ResultSet.
     */
    public ResultSet getTableForeignKeys(DatabaseMetaData dmd, String schema, String tableName) throws SQLException {
        return dmd.getImportedKeys(null, schema, tableName);
    }

    public List<DbTable> getSchemaTables(DatabaseMetaData dmd, DbSchema schema) throws SQLException {
        List<DbTable> tableList = new ArrayList<>();
        // A null type filter returns every table type the driver reports, views included, for the
        // schema name used as a pattern.
        try (ResultSet rs = dmd.getTables(null, schema.getSchemaName(), null, null)) {
            while (rs.next()) {
                DbTable table = new DbTable(schema, rs.getString("TABLE_NAME"));
                table.setTableComments(rs.getString("REMARKS"));
                table.setTableType(rs.getString("TABLE_TYPE"));
                tableList.add(table);
            }
            return tableList;
        } catch (SQLException ex) {
            // The failure is logged and then rethrown, so callers still see the SQLException.
            Logger.getLogger(Dal.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * ***************************************** end of table methods
     */

    /**
     * ***************************************** start of column methods
     */
    public DbTable getTableDetails(DatabaseMetaData dmd, DbTable table) throws SQLException {
        // Only the first matching row is used; if nothing matches, the table comes back with its
        // type and remarks unchanged.
        try (ResultSet rs = dmd.getTables(null, table.getSchemaName(), table.getTableName(), null)) {
            if (rs.next()) {
                table.setTableType(rs.getString("TABLE_TYPE"));
                table.setTableComments(rs.getString("REMARKS"));
            }
        }
        return table;
    }

    
    public List<DbTable> findTables(DatabaseMetaData dmd, String columnPattern) {
        List<DbTable> tableList = new ArrayList<>();
        // Lists every table in every schema, each built with a null column list; on SQLException
        // it logs and returns whatever rows were read before the failure, possibly none.
        try (ResultSet rs = dmd.getTables(null, null, null, null)) {
            while (rs.next()) {
                DbTable dbTable=new DbTable(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"), null);
                tableList.add(dbTable);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Dal.class.getName()).log(Level.SEVERE, null, ex);
        }
        return tableList;
    }

    /**
     * Consecutive rows with the same FK_NAME (ignoring case) are merged into one key, and a change
     * of name or a KEY_SEQ of 1 starts a new one. Rows FK_A(c1), FK_A(c2), FK_B(c3) give two keys with 2 and 1
     * columns.
     */
    public List<DbForeignKey> extractFKs(DbTable dbTable, DatabaseMetaData dmd) throws SQLException {
        List<DbForeignKey> fkList = new ArrayList<>();
        DbForeignKey fk = null;
        // JDBC orders imported keys by PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME and KEY_SEQ, which
        // keeps one key's columns together for the grouping below.
        ResultSet rs = dmd.getImportedKeys(null, dbTable.getSchemaName(), dbTable.getTableName());
        while (rs.next()) {
            ResultSetUtils.outputRow(rs, 14, "extractFKs from " + dbTable.getTableName() + ":");
            if (fk != null
                    && (!fk.getForeignKeyName().equalsIgnoreCase(rs.getString("FK_NAME")) || rs.getInt("KEY_SEQ") == 1)) {
                fk = null;
            }
            if (fk == null) {
                fk = new DbForeignKey(rs.getString("FK_NAME"),
                        rs.getString("PKTABLE_SCHEM"),
                        rs.getString("PKTABLE_NAME"));
                // When the driver gives no PKTABLE_SCHEM, the referenced table is assumed to sit
                // in the same schema as this table.
                if (fk.getForeignKeyTableSchema()==null)
                    fk.setForeignKeyTableSchema(dbTable.getSchemaName());
                fk.setTargetPKName(rs.getString("PK_NAME"));
                fkList.add(fk);
            }
            // Each row adds one pair in the order local FK column, then referenced PK column.
            fk.addColumn(rs.getString("FKCOLUMN_NAME"), rs.getString("PKCOLUMN_NAME"));
        }
        rs.close();
        return fkList;
    }
    
     // foreign keys that reference unique constraints; none here, overridden where a separate lookup is needed
    public List<DbForeignKey> extractUniqueFKs(DbTable dbTable, DatabaseMetaData dmd) throws SQLException {
        return new ArrayList<>();
    }

    /**
     * Exported keys are grouped by consecutive FK_NAME and KEY_SEQ, the same way as in extractFKs. Each entry
     * names the referencing table.
     */
    public List<DbForeignKeyReference> extractFKRefs(DbTable dbTable, DatabaseMetaData dmd) throws SQLException {
        DbForeignKeyReference fkr = null;
        List<DbForeignKeyReference> fkrList = new ArrayList<>();
        Logger.getGlobal().log(Level.INFO, "Looking up FK Refs:{0}", dbTable.toString());
        // Exported keys are ordered by FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME and KEY_SEQ, so
        // each referencing table's rows arrive together.
        ResultSet rs = dmd.getExportedKeys(null, dbTable.getSchemaName(), dbTable.getTableName());
        while (rs.next()) {
            ResultSetUtils.outputRow(rs, 14, "extractFKRefs");
            if (fkr != null
                    && (!fkr.getForeignKeyReferenceName().equalsIgnoreCase(rs.getString("FK_NAME")) || rs.getInt("KEY_SEQ") == 1)) {
                fkr = null;
            }
            if (fkr == null) {
                fkr = new DbForeignKeyReference(rs.getString("FK_NAME"),
                        rs.getString("FKTABLE_SCHEM"),
                        rs.getString("FKTABLE_NAME"));
                // A referencing table with no reported schema is given this table's schema.
                if (fkr.getForeignKeyReferenceTableSchemaName()==null)
                    fkr.getForeignKeyReferenceTable().setSchemaName(dbTable.getSchemaName());
                fkrList.add(fkr);
            }
            // The pair is this table's PK column first, then the referencing table's FK column,
            // the reverse order of extractFKs.
            DbColumn col = new DbColumn(rs.getString("PKCOLUMN_NAME"));
            DbColumn targetCol = new DbColumn(rs.getString("FKCOLUMN_NAME"));
            fkr.addColumn(col, targetCol);
        }
        rs.close();

        return fkrList;
    }

    /**
     * *******************************************************************
     * attempts to extract a primary key. This may not work for databases that
     * require column name filtering or more complex data extraction.
     *
     * @param dbTable
     * @param dmd
     * @return database neutral DbPrimary key
     * @throws SQLException
     */
    @Deprecated
    public DbPrimaryKey extractPrimaryKey(DbTable dbTable, DatabaseMetaData dmd) throws SQLException {
        // Returns null when the table has no primary key rows; the name comes from the first row,
        // and columns are added in result order, which JDBC sorts by COLUMN_NAME rather than
        // KEY_SEQ, so a key declared (b, a) yields a then b.
        DbPrimaryKey primaryKey = null;

        ResultSet rs = dmd.getPrimaryKeys(null, dbTable.getSchemaName(), dbTable.getTableName());
        while (rs.next()) {
            if (primaryKey == null) {
                primaryKey = new DbPrimaryKey(rs.getString("PK_NAME"));
            }
            ResultSetUtils.outputRow(rs, 6, "PrimaryKey");
            String columnName = rs.getString("COLUMN_NAME");
            primaryKey.addColumn(new DbColumnReference(columnName));
        }
        rs.close();
        return primaryKey;
    }

    public DbPrimaryKey extractPrimaryKey(String schemaName, String tableName, DatabaseMetaData dmd) throws SQLException {
        // Same lookup as the deprecated overload but from plain names; getTableDetails uses this
        // one, and it also returns null when there is no key.
        DbPrimaryKey primaryKey = null;

        ResultSet rs = dmd.getPrimaryKeys(null, schemaName, tableName);
        while (rs.next()) {
            if (primaryKey == null) {
                primaryKey = new DbPrimaryKey(rs.getString("PK_NAME"));
            }
            ResultSetUtils.outputRow(rs, 6, "PrimaryKey");
            String columnName = rs.getString("COLUMN_NAME");
            primaryKey.addColumn(new DbColumnReference(columnName));
        }
        rs.close();
        return primaryKey;
    }

   
    public ResultSet runQuery(Connection dbConn, String query) throws SQLException {
        // On success the open ResultSet is returned and its Statement stays open, so the caller
        // must close both (for example through rs.getStatement()); on failure the query text is
        // logged and the statement closed before rethrowing.
        Statement stmt = dbConn.createStatement();

        try {
            ResultSet rs = stmt.executeQuery(query);
            return rs;
        } catch (SQLException sQLException) {
            Logger.getGlobal().log(Level.SEVERE, "Running Query:{0}", query);
            stmt.close();
            throw sQLException;
        }
    }

    
    /**
     * *****************************************
     * end of column methods
     */
    public DbTable getTableDetails(DatabaseMetaData dmd, String schema, String tableName) throws SQLException {
        List<DbColumn> cols;
        // Columns are read first because the DbTable constructor takes them.
        cols = getTableColumns(dmd, schema, tableName);
        DbTable table = new DbTable(schema, tableName,cols);
        getTableDetails(dmd, table);
        // setPrimaryKey may receive null for a table without a key; updatePKcolumns runs only
        // after both the columns and the key are in place.
        table.setPrimaryKey(extractPrimaryKey(schema,tableName, dmd));
        table.updatePKcolumns();

        List<DbForeignKey> fks = extractFKs(table, dmd);
        for (DbForeignKey fk : fks) {
            table.addForeignKey(fk);
        }
        // Empty in the base class; DalOracle fills it, and both foreign key lists go through
        // addForeignKey.
        List<DbForeignKey> ufks = extractUniqueFKs(table, dmd);
        for (DbForeignKey fk : ufks) {
            table.addForeignKey(fk);
        }
        // References are added after the table's own keys; each names a table that points at this
        // one.
        List<DbForeignKeyReference> fkRefs = extractFKRefs(table, dmd);
        for (DbForeignKeyReference fkr : fkRefs) {
            table.addForeignKeyReference(fkr);
        }

        return table;
    }

   
    
    
   
    /**
     * Any type code not listed, such as BIGINT, TIME, BOOLEAN or BLOB, leaves the result null, and
     * columnTypeAsText then falls back to the column's TYPE_NAME.
     */
    public DbColumn.DataType convertToTedExType(int sqlType, String databaseTypeName) {
        DbColumn.DataType ourDataType = null;
        switch (sqlType) {

            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
                ourDataType = DbColumn.DataType.string;
                break;

            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
            case java.sql.Types.INTEGER:
            case java.sql.Types.SMALLINT:
                ourDataType = DbColumn.DataType.numeric;
                break;

            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
            case java.sql.Types.REAL:
                ourDataType = DbColumn.DataType.floatingPoint;
                break;

            case java.sql.Types.DATE:
                ourDataType = DbColumn.DataType.date;
                break;

            case java.sql.Types.TIMESTAMP:
                ourDataType = DbColumn.DataType.timestamp;

                //potential workaround for oracle. Oracle returns date formats as TIMESTAMP
                if (databaseTypeName.equals("DATE")) {
                    ourDataType = DbColumn.DataType.date;
                }
                break;

            case java.sql.Types.SQLXML:
                ourDataType = DbColumn.DataType.xml;
                break;
        }
        return ourDataType;
    }

    
    public String columnTypeAsText(DbColumn column) {
        String columnTypeText = "";
        // A null column gives an empty string. Where there is no text for the column's type (the
        // base dbSpecificDataTypeDesc gives null), the column's own type name is used.
        if (column != null) {
            try {
                // A null column type skips the dialect call; with DalDerby a string column of size
                // 30 gives "VARCHAR(30)", while base Dal gives null and so the TYPE_NAME text.
                columnTypeText = column.getColumnType() == null ? null : dbSpecificDataTypeDesc(column.getColumnType(),
                    column.getColumnSize(),
                    column.getColumnPrecision());
            }
            catch (Exception e)
            {
                 // Prints the column's details before rethrowing.
                 System.out.println(column.getColumnName()+" "+column.getDataTypeName()+" "+column.getColumnTypeText()+" "+column.getJavaType()+" "+column.getColumnType()); 
                        
                 throw e;
            }
            if (columnTypeText == null) {
                columnTypeText = column.getDataTypeName();
            }
        }
        return columnTypeText;
    }
    
    protected String dbSpecificDataTypeDesc(DbColumn.DataType dataType, int size, int precision) {
        // Null means the dialect has no text for this type, which makes columnTypeAsText use the
        // driver's type name.
        return null;
    }

    public String escapeString(String source) {
        // Doubles each single quote, so it's becomes it''s; source must be non-null.
        return source.replace("'", "''");
    }

    public String getStringDelimiter() {
        // The single quote that buildFormattedColumnValue puts around escaped string values.
        return "\'";
    }

    public String buildQuickDataQuery(DbTable table, int numberRowsToRetrieve) {
        assert table != null;
        String rowNumClause = buildRowNumClause(numberRowsToRetrieve);
        // With schema APP, table T and 10 rows, DalDerby gives "select * from APP.T fetch first 10
        // rows only", and base Dal leaves "select * from APP.T " with no limit; names are inserted
        // unquoted and the assert runs only with -ea.
        String query = String.format("select * from %1$s.%2$s %3$s", table.getSchemaName(), table.getTableName(), rowNumClause);
        return query;
    }

    public String buildRowNumClause(int numberRowsToRetrieve) {
        // Empty text means no row limit; dialects return a clause that is appended after the table
        // name.
        return "";
    }

    public String buildDateFunction(java.sql.Date date)
    {
         // Base gives empty text; dialects return an expression that turns the date into a
         // literal.
         return "";
    }
    
    public String buildTimeStampFunction(java.sql.Timestamp ts)
    {
         // Base gives empty text; DalOracle returns a to_date expression.
         return "";
    }
    
    private GregorianCalendar calendar=(GregorianCalendar)GregorianCalendar.getInstance();
  
    public String buildFormattedColumnValue(Object colObject, int javaColumnType) {
        String formattedData;
        // A null value becomes the bare NULL keyword, e.g. for an INSERT value list.
        if (colObject == null) {
            formattedData = "NULL";
             
        }
        else if (colObject instanceof String) {
            // Any String is escaped and wrapped in the delimiter whatever the column type, so it's
            // becomes 'it''s'.
            formattedData = String.format("%1$s%2$s%1$s", getStringDelimiter(), escapeString((String) colObject));
        } else if (javaColumnType == java.sql.Types.DATE) {
            if (colObject instanceof java.sql.Date )
            {    
                java.sql.Date d =(java.sql.Date)colObject;
                calendar.setTimeInMillis(d.getTime());
                formattedData = buildDateFunction(d);
           }
            else if (colObject instanceof java.sql.Timestamp )
            {
                java.sql.Timestamp ts=(java.sql.Timestamp)colObject;
                calendar.setTimeInMillis(ts.getTime());
                formattedData = buildTimeStampFunction(ts);
            }
            else
            {
               // Other objects in a DATE column are written as quoted, escaped string literals.
               formattedData = "'" + escapeString(colObject.toString()) + "'";
            }
        }
        else if (javaColumnType == java.sql.Types.NUMERIC)
        {
            // Numbers are written bare through toString, so a BigDecimal 12.50 becomes 12.50.
            formattedData = colObject.toString();
        }
        else {
            formattedData = colObject.toString();
        }
        return formattedData;
    }
    /*
     * Returns the DDL to create the database; empty where not supported.
    */
    public String getCreateDatabaseDDL()
    {
        return "";
    }
}
