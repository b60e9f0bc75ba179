package co.uk.torviro.testdataextractor.DDL;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionAttributes;

/**
 * CreateTableOptions : Options set to control the format of the DDL output
 */
public class CreateTableOptions {

    /**
     * Defaults: constraints go inline in CREATE TABLE, are created disabled, and are enabled at
     * the end without validation.
     */
    private boolean createInlinePKDDL = true;
    private boolean createInlineFKDDL = true;
    /**
     * When true, ForeignKeyDDL and PrimaryKeyDDL append " disable". DDLBuilder copies the flag
     * into them.
     */
    private boolean buildConstraintsDisabled = true;
    /**
     * DDLBuilder reads this to decide whether to emit ENABLE statements. Those statements are
     * non-empty only when both inline FK DDL and disabled building are on.
     */
    private boolean enableDisabledConstraints = true;
    /**
     * When false, each ENABLE carries NOVALIDATE.
     */
    private boolean validateEnabledConstraints = false;  
    private boolean createColumnCommentsInLine = true;
    private boolean createTableCommentInline = true;


    /**
     * If the database supports COMMENT ON commands, comments become separate statements instead of
     * inline clauses. Both comment flags change together.
     */
    public CreateTableOptions(DatabaseConnectionAttributes dbAttributes) {
        if (dbAttributes.canBuildCommentOnCmd()) {
            createColumnCommentsInLine = false;
            createTableCommentInline = false;
        }
    }



    /**
     * @return the createInlinePKDDL
     */
    public boolean isCreateInlinePKDDL() {
        return createInlinePKDDL;
    }

    /**
     * @param createInlinePKDDL the createInlinePKDDL to set
     */
    public void setCreateInlinePKDDL(boolean createInlinePKDDL) {
        this.createInlinePKDDL = createInlinePKDDL;
    }

    /**
     * @return the createInlineFKDDL
     */
    public boolean isCreateInlineFKDDL() {
        return createInlineFKDDL;
    }

    /**
     * @param createInlineFKDDL the createInlineFKDDL to set
     */
    public void setCreateInlineFKDDL(boolean createInlineFKDDL) {
        this.createInlineFKDDL = createInlineFKDDL;
    }

    /**
     * @return the createColumnCommentsInLine
     */
    public boolean isCreateColumnCommentsInLine() {
        return createColumnCommentsInLine;
    }

    /**
     * @param createColumnCommentsInLine the createColumnCommentsInLine to set
     */
    public void setCreateColumnCommentsInLine(boolean createColumnCommentsInLine) {
        this.createColumnCommentsInLine = createColumnCommentsInLine;
    }

    /**
     * @return the createTableCommentInline
     */
    public boolean isCreateTableCommentInline() {
        return createTableCommentInline;
    }

    /**
     * @param createTableCommentInline the createTableCommentInline to set
     */
    public void setCreateTableCommentInline(boolean createTableCommentInline) {
        this.createTableCommentInline = createTableCommentInline;
    }

    /**
     * @return the buildConstraintsDisabled
     */
    public boolean isBuildConstraintsDisabled() {
        return buildConstraintsDisabled;
    }

    /**
     * @param buildConstraintsDisabled the buildConstraintsDisabled to set
     */
    public void setBuildConstraintsDisabled(boolean buildConstraintsDisabled) {
        this.buildConstraintsDisabled = buildConstraintsDisabled;
    }

    /**
     * @return the validateEnabledConstraints
     */
    public boolean isValidateEnabledConstraints() {
        return validateEnabledConstraints;
    }

    /**
     * @param validateEnabledConstraints the validateEnabledConstraints to set
     */
    public void setValidateEnabledConstraints(boolean validateEnabledConstraints) {
        this.validateEnabledConstraints = validateEnabledConstraints;
    }

    /**
     * @return the enableDisabledConstraints
     */
    public boolean isEnableDisabledConstraints() {
        return enableDisabledConstraints;
    }

    /**
     * @param enableDisabledConstraints the enableDisabledConstraints to set
     */
    public void setEnableDisabledConstraints(boolean enableDisabledConstraints) {
        this.enableDisabledConstraints = enableDisabledConstraints;
    }
}
