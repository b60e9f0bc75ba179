/*
 * Builds fixed parts of a select for one table. Each part carries its own spaces, so the parts
 * join directly, for example "select *" + " from sales.orders" + " where " followed by a
 * condition.
 */
package co.uk.torviro.testdataextractor.dataExtractor;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;

/**
 * Class for generating the SQL for a DBTable
 */
public class TableSql {

    private final DbTable dBtable;

    public TableSql(DbTable table) {
        dBtable = table;
    }

    public String getSelectClause() {
        return "select *";
    }

    public String getFromClause() {
        return " from " + dBtable.getSchemaName() + "." + dBtable.getTableName();
    }

    public String getWhereClause() {
        return " where ";
    }
}
