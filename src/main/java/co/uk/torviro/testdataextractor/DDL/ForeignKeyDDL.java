/*
 * Builds foreign key constraint text from the model. The clause is "CONSTRAINT name FOREIGN KEY
 * (local columns) REFERENCES schema.table (foreign columns)", with " disable" appended when the
 * shared static flag is set. The ALTER path wraps each key's clause in its own ALTER TABLE ... ADD
 * statement and sends it to the target.
 */
package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.dataTarget.DataExtractTarget;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbMatchedColumns;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

/**
 *
 * Provides access to ForeignKey DDL creation logic
 *
 */
public class ForeignKeyDDL {

    /**
     * Package-private static state shared by every caller; DDLBuilder sets it from the options
     * before tables are built.
     */
    static boolean applyConstraintsDisabled = false;


    /**
     * One statement per key, for example "ALTER TABLE s.t ADD CONSTRAINT FK1 FOREIGN KEY (A)
     * REFERENCES s.p (X);". A table with no foreign keys outputs nothing.
     */
    public static void buildAllTableFKs(DbTable table, DataExtractTarget dET) {
        for (DbForeignKey fk : table.getForeignKeys()) {

            StringBuilder fkSQL = new StringBuilder();
            fkSQL.append("ALTER TABLE ").append(table.getSchemaName()).append(".").append(table.getTableName()).append(" ADD ");

            fkSQL.append(buildFKDDL(fk));

            fkSQL.append(';');

            dET.outputDDLSql(fkSQL.toString());
        }
    }

    public static String buildFKDDL(DbForeignKey fk) {
        StringBuilder sb = new StringBuilder();

        sb.append("CONSTRAINT ").append(fk.getForeignKeyName());
        sb.append(" FOREIGN KEY (");
        sb.append(buildFKColumns(fk, true));
        sb.append(") REFERENCES ");
        // The referenced table comes from the key's foreign table, not from the table that owns
        // the key.
        sb.append(fk.getForeignKeyTable().getSchemaName()).append('.').append(fk.getForeignKeyTable().getTableName());
        sb.append(" (").append(buildFKColumns(fk, false)).append(')');
        
        if (applyConstraintsDisabled) sb.append(" disable");

        return sb.toString();
    }

    /**
     * Both lists walk the same matched-column list in the same order, so the n-th local column
     * pairs with the n-th foreign column; pairs (A,X),(B,Y) give "A,B" and "X,Y".
     */
    private static String buildFKColumns(DbForeignKey fk, boolean useLocalColumnNames) {
        StringBuilder sb = new StringBuilder();

        for (DbMatchedColumns mc : fk.getFkColumnList()) {
            if (sb.length() > 0) sb.append(',');
            if (useLocalColumnNames) {
                sb.append(mc.getLocalColumnName());
            } else {
                sb.append(mc.getForeignColumnName());
            }
        }
        
        return sb.toString();
    }

}
