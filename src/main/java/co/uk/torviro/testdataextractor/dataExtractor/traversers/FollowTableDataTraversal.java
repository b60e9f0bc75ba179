package co.uk.torviro.testdataextractor.dataExtractor.traversers;

import co.uk.torviro.testdataextractor.dataExtractor.TableDataTraversal;
import co.uk.torviro.testdataextractor.dataExtractor.cache.RowColumnValues;
import co.uk.torviro.testdataextractor.dataExtractor.cache.TableRowDataSchemaCache;
import co.uk.torviro.testdataextractor.dataExtractor.cache.TableRowDetails;
import co.uk.torviro.testdataextractor.dataExtractor.cache.TableRowDetailsList;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormat;
import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.obfuscate.Obfuscate;
import co.uk.torviro.testdataextractor.obfuscate.SimpleSchemaTableColumnName;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FollowTableDataTraversal implements TableDataTraversal {

    private DataExtractTarget dataTargetSystem;
    private DatabaseInstance databaseInstance;
    private DataValueFormat dataValueFormatter;
    private TableRowDataSchemaCache tableRowCache;

    @Override
    public void initialise(DataExtractTarget dataTarget, DatabaseInstance dbInstance, DataValueFormat dataValueFormatter) {
        this.dataTargetSystem = dataTarget;
        this.databaseInstance = dbInstance;
        this.dataValueFormatter = dataValueFormatter;
        this.tableRowCache = new TableRowDataSchemaCache();
    }

    @Override
    public void startDataTraverse(DbTable table, String useWhereClause) throws SQLException, IOException {
        traverseTableData(table, useWhereClause);
    }

    @Override
    public void outputDataCache() {
        // this traverser does not output cache
    }

    private void traverseTableData(DbTable table, String useWhereClause) throws SQLException, IOException {
        System.out.println("Extracting data from " + table.getTableName() + ", WHERE:" + useWhereClause);

        // Create a list for the table row data
        TableRowDetailsList rowTableListForWhereClause = new TableRowDetailsList();

        // Execute the table query
        ResultSet tableQueryRS = this.getQueryResultSet(table, useWhereClause);
        while (tableQueryRS.next()) {

            System.out.println("Got table row:" + tableQueryRS.getObject(1));

            // Stipulate the pkValues for this row
            RowColumnValues pkvValues = this.buildPKValuesClause(table, tableQueryRS);

            // does this pk value already exist in the cache?
            if(!tableRowCache.primaryKeyExists(table, pkvValues)) {

                // Add this table row to the row table list
                TableRowDetails rowDets = new TableRowDetails();
                RowColumnValues columnValues = this.buildRowColumnValues(table, tableQueryRS, rowDets.getSourceColumnValues());

                rowDets.setFormattedColumnValues(columnValues);
                rowDets.setFormattedPKValues(pkvValues);

                // Add the row to the table row list & cache and continue
                rowTableListForWhereClause.addTableRowForPK(pkvValues, rowDets);
                tableRowCache.addTableRowForPK(table, pkvValues, rowDets);
            }
        }

        // Close the resultset on completion
        tableQueryRS.close();

        // Traverse the FKs of each rows for this table
        this.followRowFKs(table, rowTableListForWhereClause);

        // Write out the data for this table
        this.writeTableRowData(table, rowTableListForWhereClause);
    }

    /**
     * Returns the row's values as they are written, obfuscated where configured, and adds the
     * values the source holds to sourceValues. Each column is read once.
     */
    private RowColumnValues buildRowColumnValues(DbTable table, ResultSet rowResult, RowColumnValues sourceValues) throws SQLException {
        RowColumnValues trv = new RowColumnValues();
        for (DbColumn col : table.getColumns()) {
            Object colObject = rowResult.getObject(col.getColumnName());
            String sourceData = dataValueFormatter.buildFormattedColumnValue(colObject, col);
            sourceValues.addColumnValue(col.getColumnName(), sourceData);
            Object obfuscatedObject = obfuscateColumnValue(table, col, colObject);
            String formattedData = obfuscatedObject == colObject ? sourceData
                    : dataValueFormatter.buildFormattedColumnValue(obfuscatedObject, col);
            trv.addColumnValue(col.getColumnName(), formattedData);
        }
        return trv;
    }

    private ResultSet getQueryResultSet(DbTable table, String useWhereClause) throws SQLException {
        StringBuilder query = new StringBuilder(String.format("SELECT * FROM %s.%s", table.getSchemaName(), table.getTableName()));
        if (useWhereClause != null && !useWhereClause.isEmpty()) {
            query.append(" WHERE " + useWhereClause);
        }
        return databaseInstance.runQuery(query.toString());
    }

    private void writeTableRowData(DbTable table, TableRowDetailsList rowTableList) {
        dataTargetSystem.writeTableLeadingInfo(table);
        rowTableList.forEach((r) -> {
            try {
                String preFormattedColumnValues = this.buildRowColumnValues(table, r.getFormattedColumnValues());
                dataTargetSystem.writeTableRowData(table, preFormattedColumnValues);
            } catch (SQLException ex) {
                Logger.getLogger(FollowTableDataTraversal.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        dataTargetSystem.writeTableTrailingInfo(table);
    }

    private String buildRowColumnValues(DbTable table, RowColumnValues rowDets) {
        StringBuilder sb = new StringBuilder();
        for (DbColumn col : table.getColumns()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(rowDets.getColumnValue(col.getColumnName()));
        }
        return sb.toString();
    }

    private void followRowFKs(DbTable table, TableRowDetailsList rowTableList) {
        rowTableList.forEach((r) -> {
            try {
                // Process Fk, with the values the source holds
                this.followFKs(table, r.getSourceColumnValues());
            } catch (SQLException ex) {
                Logger.getLogger(FollowTableDataTraversal.class.getName()).log(Level.SEVERE, null, ex);
                throw new RuntimeException(ex);
            }
        });
    }

    private void followFKs(DbTable table, RowColumnValues rowColumnValues) throws SQLException {
        for (DbForeignKey fk : table.getForeignKeys()) {
            // A key to a table that is not in the analysed model is not followed.
            if (fk.getForeignKeyTable() == null) {
                continue;
            }
            System.out.println("Following ==> FK:" + fk.getForeignKeyName());

            //What is the condition clause
            ArrayList<DbMatchedColumns> fkColumns = fk.getFkColumnList();
            String fkWhereClause = this.buildFKConditionClause(fk.getForeignKeyTable(), fkColumns, rowColumnValues, false);
            if (fkWhereClause != null && !fkWhereClause.isEmpty()) {
                // Traverse FK data for this row
                try {
                    traverseTableData(fk.getForeignKeyTable(), fkWhereClause);
                } catch (IOException ex) {
                    Logger.getLogger(FollowTableDataTraversal.class.getName()).log(Level.SEVERE, null, ex);
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    private RowColumnValues buildPKValuesClause(DbTable table, ResultSet rowResult) throws SQLException {
        RowColumnValues pkv = new RowColumnValues();
        for (DbColumn pkCol : table.getPrimaryKey().getPkColumns()) {
            Object colObject = rowResult.getObject(pkCol.getColumnName());
            String formattedData = dataValueFormatter.buildFormattedColumnValue(colObject, pkCol);
            pkv.addColumnValue(pkCol.getColumnName(), formattedData);
        }
        System.out.println("PK " + table.getPrimaryKey().getPrimaryKeyName() + " values:" + pkv.getValuesAsCSV());
        return pkv;
    }

    /**
     * Returns the FK WHERE clause to use to retrieve cross referencing data
     * from the FK table in this table
     *
     * @param table
     * @param columnsList
     * @param rowColumnValues
     * @param useLocalColumnName
     * @return
     * @throws SQLException
     */
    private String buildFKConditionClause(DbTable table, ArrayList<DbMatchedColumns> columnsList, RowColumnValues rowColumnValues, boolean useLocalColumnName) throws SQLException {
        StringBuilder clause = new StringBuilder();
        boolean allNullValues = true;
        for (DbMatchedColumns columnDets : columnsList) {
            // What is the value of the current column?
            String formattedColumnValue = rowColumnValues.getColumnValue(columnDets.getLocalColumnName());
            if(!formattedColumnValue.equals("NULL")) {
                allNullValues = false;
            }

            DbColumn namedColumn = null;
            if (useLocalColumnName) {
                namedColumn = table.getColumn(columnDets.getLocalColumnName());
            } else {
                namedColumn = table.getColumn(columnDets.getForeignColumnName());
            }
            // A key column that the table's column list does not hold, such as one the key names in
            // another case, is used by the name the key gives.
            String namedColumnName = namedColumn != null ? namedColumn.getColumnName()
                    : useLocalColumnName ? columnDets.getLocalColumnName() : columnDets.getForeignColumnName();
            
            // append the col = value part of clause
            String comparisonOperand = " = ";
            if(formattedColumnValue.equals("NULL")) {
                comparisonOperand = " IS ";
            }
            if (clause.length() > 0) {
                clause.append(" AND ");
            }
            clause.append(namedColumnName + comparisonOperand + formattedColumnValue);
        }

        /*
         * Dont include in the returned where clause if all the column values
         * are null because all rows will be retrieved, regardless of foriegn
         * key values.
         */
        if (allNullValues) {
            clause = new StringBuilder();
        }

        return clause.toString();
    }

    private Object obfuscateColumnValue(DbTable table, DbColumn column, Object columnValue) {
        SimpleSchemaTableColumnName ssTCN = new SimpleSchemaTableColumnName(table.getSchemaName(), table.getTableName(), column.getColumnName());
        return Obfuscate.lookUpMappedDataValue(ssTCN, columnValue);
    }

}
