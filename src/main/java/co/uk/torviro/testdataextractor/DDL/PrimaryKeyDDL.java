/*
 * Builds the inline primary key clause "CONSTRAINT name PRIMARY KEY (c1,c2)", adding " disable"
 * when the shared static flag is set.
 */
package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.databaseModels.DbColumnReference;
import co.uk.torviro.testdataextractor.databaseModels.DbPrimaryKey;

public class PrimaryKeyDDL {

    /**
     * Set by DDLBuilder from the options and read on every buildPKDDL call.
     */
    static boolean applyConstraintsDisabled = false;


    public static String buildPKDDL(DbPrimaryKey pk) {
        StringBuilder sb = new StringBuilder();

        // A table without a primary key yields an empty string, which the constraint builder
        // checks to skip the clause.
        if (pk != null) {
            sb.append("CONSTRAINT ").append(pk.getPrimaryKeyName());
            sb.append(" PRIMARY KEY (");
            sb.append(buildPKColumns(pk));
            sb.append(')');

            if (applyConstraintsDisabled) sb.append(" disable");
        }

        return sb.toString();
    }

    private static String buildPKColumns(DbPrimaryKey pk) {
        StringBuilder sb = new StringBuilder();

        // Columns are comma-joined with no spaces, in the key's column order.
        for (DbColumnReference cr : pk.getPkColumnReferences()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(cr.getColumnName());
        }
        
        return sb.toString();
    }
    
}
