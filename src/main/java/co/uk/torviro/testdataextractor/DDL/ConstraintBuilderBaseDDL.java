package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;

/**
 * ConstraintBuilderBaseDDL : DDL builder for table constraints
 */
public class ConstraintBuilderBaseDDL {


    private CreateTableOptions createOptions;

    /**
     * Factory that wraps the constructor; the options are shared, not copied.
     */
    public static ConstraintBuilderBaseDDL buildConstraintBuilderDDL(CreateTableOptions createOptions) {
        return new ConstraintBuilderBaseDDL(createOptions);
    }
    
    public ConstraintBuilderBaseDDL(CreateTableOptions createOptions) {
        this.createOptions = createOptions;
    }

    /**
     * Constraint text for inside the CREATE TABLE body: the primary key first, then the foreign
     * keys. It is empty when inline FK DDL is off.
     */
    public String buildTableConstraints(DbTable table) {
        StringBuilder fkSQL = new StringBuilder();
        
        if (createOptions.isCreateInlineFKDDL()) {
            String pkConstraint = PrimaryKeyDDL.buildPKDDL(table.getPrimaryKey());
            
            if (!pkConstraint.isEmpty()) fkSQL.append(pkConstraint);
            
            for (DbForeignKey fk : table.getForeignKeys()) {
                // A comma is added only after earlier text, so a table with no primary key gets no
                // leading comma.
                if (fkSQL.length() > 0) fkSQL.append(',');

                fkSQL.append(ForeignKeyDDL.buildFKDDL(fk));
            }
        }
        
        return fkSQL.toString();
    }

    /**
     * Used only when constraints are not inline. It gives one "ALTER TABLE s.t ADD (fk1, fk2);"
     * per table, or an empty string when there are no foreign keys.
     */
    public String buildAlterTableConstraints(DbTable table) {
        StringBuilder fkSQL = new StringBuilder();
        
        if (!createOptions.isCreateInlineFKDDL()) {
            for (DbForeignKey fk : table.getForeignKeys()) {
                if (fkSQL.length() > 0) {
                    fkSQL.append(", ");                    
                } else {
                    fkSQL.append("ALTER TABLE " + table.getSchemaName() + "." + table.getTableName());
                    fkSQL.append(" ADD (");
                }
                fkSQL.append(ForeignKeyDDL.buildFKDDL(fk));
            }
            if (fkSQL.length() > 0) fkSQL.append(");");
        }
        
        return fkSQL.toString();
    }
    /**
     * Output only when constraints were built inline and disabled, for every table before any
     * foreign key is enabled, because a foreign key cannot be enabled while the key it references
     * is disabled. Example: "ALTER TABLE s.t ENABLE  NOVALIDATE CONSTRAINT PK1;".
     */
    public String buildEnablePrimaryKey(DbTable table) {
        StringBuilder pkSQL = new StringBuilder();

        if (createOptions.isCreateInlineFKDDL() && createOptions.isBuildConstraintsDisabled() && table.getPrimaryKey() != null) {
            pkSQL.append("ALTER TABLE " + table.getSchemaName() + "." + table.getTableName());
            appendEnableClause(pkSQL, table.getPrimaryKey().getPrimaryKeyName());
            pkSQL.append(";");
        }

        return pkSQL.toString();
    }

    /**
     * Appends " ENABLE  NOVALIDATE CONSTRAINT name", NOVALIDATE unless validation was asked for.
     * The default does not validate.
     */
    private void appendEnableClause(StringBuilder sql, String constraintName) {
        sql.append(" ENABLE ");
        if (!createOptions.isValidateEnabledConstraints()) {
            sql.append(" NOVALIDATE ");
        }
        sql.append("CONSTRAINT ").append(constraintName);
    }

    /**
     * Output only when constraints were built inline and disabled. Example: "ALTER TABLE s.t
     * ENABLE  NOVALIDATE CONSTRAINT FK1\n ENABLE  NOVALIDATE CONSTRAINT FK2;". Only foreign keys are listed.
     */
    public String buildEnableConstraints(DbTable table) {
        StringBuilder fkSQL = new StringBuilder();
        
        if (createOptions.isCreateInlineFKDDL() && createOptions.isBuildConstraintsDisabled()) {
            for (DbForeignKey fk : table.getForeignKeys()) {
                if (fkSQL.length() > 0) {
                    fkSQL.append(System.lineSeparator());                    
                } else {
                    fkSQL.append("ALTER TABLE " + table.getSchemaName() + "." + table.getTableName());
                }
                appendEnableClause(fkSQL, fk.getForeignKeyName());
            }
            
            if (fkSQL.length() > 0) fkSQL.append(";");
        }
        
        return fkSQL.toString();
    }
}
