/*
 * Extracts rows from a starting table and walks on to related tables, writing each table's rows to
 * the configured target. For every row read, it records in a traversal cache, keyed by the current
 * table, the tables its foreign keys point to and the tables referencing it, each with a WHERE
 * clause built from that row's key values. Those recorded entries are queried only after the
 * table's result set is closed and its trailing info written, so each visited table forms its own
 * leading, rows, trailing block. initialise must run before startDataTraverse.
 */
package co.uk.torviro.testdataextractor.dataExtractor.traversers;

import co.uk.torviro.testdataextractor.dataExtractor.TableDataTraversal;
import co.uk.torviro.testdataextractor.dataExtractor.cache.DbTraversalCache;
import co.uk.torviro.testdataextractor.dataExtractor.cache.TableTraversalData;
import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.dataTarget.file.FileDataWriter;
import co.uk.torviro.testdataextractor.dataValueFormatter.DataValueFormat;
import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKeyReference;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.DatabaseInstance;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class SimpleTableDataTraversal implements TableDataTraversal
{

    private DataExtractTarget dataTargetSystem;
    private DatabaseInstance databaseInstance;
    private DataValueFormat dataValueFormatter;

    private GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
    private SimpleDateFormat dateFormatter = new SimpleDateFormat();
    private DateTimeFormatter stdDateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Shared by every recursive call; entries are grouped per source table and each carries an
     * extracted flag, which is what keeps that entry from being queried a second time.
     */
    private final DbTraversalCache dbTraversalCache = new DbTraversalCache();

    public SimpleTableDataTraversal()
    {
    }

    /**
     * Sets only the database instance; the target and formatter stay null, so initialise is still
     * needed before any traversal.
     */
    @Deprecated
    public SimpleTableDataTraversal(DatabaseInstance dbInstance, FileDataWriter dataWriter)
    {
        this.databaseInstance = dbInstance;
    }

    @Override
    public void initialise(DataExtractTarget dataTarget, DatabaseInstance dbInstance, DataValueFormat dataValueFormatter)
    {
        this.dataTargetSystem = dataTarget;
        this.databaseInstance = dbInstance;
        this.dataValueFormatter = dataValueFormatter;
    }

    @Override
    public void startDataTraverse(DbTable table, String useWhereClause) throws SQLException, IOException
    {
        traverseTableData(table, useWhereClause);
    }

    @Override
    public void outputDataCache()
    {
        // Debugging functionality
        String property = System.getProperty("OutputDataCache", "N");
        // Prints only when the OutputDataCache system property is Y in any letter case; when unset
        // it defaults to N.
        if (property != null && property.equalsIgnoreCase("Y"))
        {
            System.out.println("DATA TRAVERSAL CACHE INFO");
            dbTraversalCache.outputCache();
        }
    }

    private void traverseTableData(DbTable table, String useWhereClause) throws SQLException, IOException
    {
        System.out.println("Extracting data from " + table.getTableName() + ", WHERE:" + useWhereClause);
        // Rows of this table sit between the leading and trailing info, and related tables are
        // traversed only after the trailing info, so nested tables never interleave with this
        // block.
        dataTargetSystem.writeTableLeadingInfo(table);
        ResultSet tableQueryRS = getQueryResultSet(table, useWhereClause);
        while (tableQueryRS.next())
        {
            // All three steps read the row at the cursor, so they must run before the next call to
            // next(); parents are recorded, the row is written, then referencing tables are
            // recorded.
            processFKs(table, tableQueryRS);
            writeRowData(table, tableQueryRS);
            processFKRefs(table, tableQueryRS);
        }
        tableQueryRS.close();
        dataTargetSystem.writeTableTrailingInfo(table);

        // Process the rest of the cache
        processTraversalData(table);
    }

    private void processFKs(DbTable table, ResultSet rs) throws SQLException
    {
        // Log all FK tables to traverse in the traversal cache
        for (DbForeignKey fk : table.getForeignKeys())
        {

            System.out.println(" ==> FK:" + fk.getForeignKeyName());

            //What is the condition clause
            ArrayList<DbMatchedColumns> fkColumns = fk.getFkColumnList();
            // A key whose columns are all null in this row gives an empty clause and is not
            // recorded, so such a row pulls in no parent rows.
            String fkWhereClause = this.buildConditionClause(fk.getForeignKeyTable(), fkColumns, rs, false);
            if (fkWhereClause != null && !fkWhereClause.isEmpty())
            {
                this.dbTraversalCache.addTableToTraverse(fk.getForeignKeyTable(), fkWhereClause, table);
            }
        }
    }

    private void processFKRefs(DbTable table, ResultSet rs) throws SQLException
    {
        for (DbForeignKeyReference fkr : table.getForeignKeyRefs())
        {
            System.out.println(" ==> FKR:"+fkr.getForeignKeyReferenceName() 
                    + "("+fkr.getForeignKeyReferenceTableName());
            
            String fkWhereClause = null;
            ArrayList<DbMatchedColumns> fkColumns = fkr.getFkColumnList();
            // Values come from this row's columns named as local in the reference's column list;
            // an empty clause means nothing is recorded.
            fkWhereClause = buildConditionClause(fkr.getForeignKeyReferenceTable(), fkColumns, rs, false);
            if (fkWhereClause != null && !fkWhereClause.isEmpty())
            {
                this.dbTraversalCache.addTableToTraverse(fkr.getForeignKeyReferenceTable(), fkWhereClause, table);
            } 
        }
    }

    private void processTraversalData(DbTable sourceTable) throws SQLException, IOException
    {

        // Get traversal for the source table
        ArrayList<TableTraversalData> tableTraversalList = dbTraversalCache.getTableTraversalList(sourceTable);

        // Process traversal list
        if (tableTraversalList != null)
        {
            // Make a copy of the traversal list to allow for updates within traversal data
            ArrayList<TableTraversalData> tableTraversalListCopy = new ArrayList<>(tableTraversalList);

            // Entries added to this table's list during the loop, as when traversal reaches the
            // same table again, are not in the copy and are not processed by this call.
            for (TableTraversalData ttd : tableTraversalListCopy)
            {
                // The flag is set before the recursive call, so if the recursion reaches this same
                // entry by another path it is already marked and skipped.
                if (!ttd.isDataExtracted())
                {
                    // About to process, ensure that this data isn't extracted again
                    ttd.setDataExtracted(true);

                    // Call recursively to also process all traversal data
                    traverseTableData(ttd.getTable(), ttd.getWhereClause());
                }
            }
        }
    }

    /**
     * Returns the FK WHERE clause to use to retrieve cross referencing data
     * from the FK table in this table
     *
     * @param table
     * @param columnsList
     * @param rs
     * @param local
     * @return
     * @throws SQLException
     */
    private String buildConditionClause(DbTable table, ArrayList<DbMatchedColumns> columnsList, ResultSet rs, boolean local) throws SQLException
    {
        // Reads each local key column from the row at the cursor, names the matching column of the
        // target table, and joins the name= value pairs with AND; for a key mapping local CUST_ID
        // to foreign ID with 42 in the row, the clause is "ID= " followed by 42 as the database
        // instance formats it.
        String clause = "";
        boolean allNullValues = true;
        for (DbMatchedColumns columnDets : columnsList)
        {
            Object colObj = rs.getObject(columnDets.getLocalColumnName());
            if (colObj != null)
            {
                allNullValues = false;
            }

            DbColumn namedColumn = null;
            if (local)
            {
                namedColumn = table.getColumn(columnDets.getLocalColumnName());
            } else
            {
                namedColumn = table.getColumn(columnDets.getForeignColumnName());
            }

            // Type 0 is kept when the column is not found, so the value is then formatted with
            // type 0.
            int namedColumnJavaType = 0;
            // A key column that the table's column list does not hold is used by the name the key gives.
            String namedColumnName = local ? columnDets.getLocalColumnName() : columnDets.getForeignColumnName();
            if (namedColumn != null)
            {
                namedColumnJavaType = namedColumn.getJavaType();
                namedColumnName = namedColumn.getColumnName();
            } else
            {
                System.out.println("ERROR:COuld not find namedColumn:buildConditionClause(" + table.getTableName() + " column:" + columnDets.getLocalColumnName() + "/" + columnDets.getForeignColumnName());
            }

            if (!clause.isEmpty())
            {
                clause = clause + " AND ";
            }
            clause = clause + namedColumnName + "= " + databaseInstance.buildFormattedColumnValue(this.obfuscateColumnValue(namedColumn, colObj), namedColumnJavaType);
        }

        /*
         * Dont include in the returned where clause if all the column values
         * are null because all rows will be retrieved, regardless of foriegn
         * key values.
         */
        if (allNullValues)
        {
            // An empty result makes both callers skip recording the table.
            clause = "";
        }

        return clause;
    }

    private Object obfuscateColumnValue(DbColumn column, Object columnValue)
    {
        return columnValue;
    }

    private ResultSet getQueryResultSet(DbTable table, String useWhereClause) throws SQLException
    {
        // The table name is schema-qualified and any where clause is appended verbatim.
        StringBuilder query = new StringBuilder(String.format("select * from %s.%s", table.getSchemaName(), table.getTableName()));
        if (useWhereClause
                != null && !useWhereClause.isEmpty())
        {
            query.append(" where " + useWhereClause);
        }
        return databaseInstance.runQuery(query.toString());
    }

    private void writeRowData(DbTable table, ResultSet rs) throws IOException, SQLException
    {
        ResultSetMetaData rsmd = rs.getMetaData();
        // The target reads the current row from the live result set using its metadata, so the
        // cursor must stay on this row until the call returns.
        dataTargetSystem.writeTableRowData(table, rsmd, rs);
    }

}
