/*
 * Holds the settings that decide how far table analysis spreads from its starting table, exposed
 * as JavaFX properties so UI controls can bind to them. AnalysisOptionsHandler reads the table
 * name pattern, the stop pattern, the stay-in-schema flag and the case flag. By default these
 * match every table, stop nowhere, allow any schema and ignore case.
 */
package co.uk.torviro.testdataextractor.databaseAnalysis;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class AnalysisOptions {

    private String stopAtSchemaNamePattern;
    /**
     * Initialised at its declaration, unlike the other properties, because the constructor calls
     * setTableNamePattern first and would otherwise meet a null property.
     */
    private final StringProperty tableNamePattern = new SimpleStringProperty();
    private final StringProperty stopAtTableNamePattern;
    private final BooleanProperty stayInSchema;
    private boolean tableNamePatternCaseInsensitive = true;
    
    public AnalysisOptions() {
        this.setTableNamePattern(".*");
        this.stopAtTableNamePattern = new SimpleStringProperty("");
        this.stayInSchema = new SimpleBooleanProperty(false);
    }
    
    public String getStopAtSchemaNamePattern() {
        return stopAtSchemaNamePattern;
    }

    public void setStopAtSchemaNamePattern(String stopAtSchemaNamePattern) {
        this.stopAtSchemaNamePattern = stopAtSchemaNamePattern;
    }

    /**
     * @return the stayInSchema
     */
    public boolean getStayInSchema() {
        return stayInSchema.get();
    }

    /**
     * @param stayInSchema the stayInSchema to set
     */
    public void setStayInSchema(boolean stayInSchema) {
        this.stayInSchema.set(stayInSchema);
    }
    
    /**
     * Returns the live property, so a control bound to it changes this option directly.
     */
    public BooleanProperty stayInSchemaProperty() {
        return this.stayInSchema;
    }

    /**
     * @return the tableNamePattern
     */
    public String getTableNamePattern() {
        return tableNamePattern.get();
    }

    /**
     * @param tableNamePattern the tableNamePattern to set
     */
    public void setTableNamePattern(String tableNamePattern) {
        this.tableNamePattern.set(tableNamePattern);
    }

    public StringProperty tableNamePatternProperty() {
        return this.tableNamePattern;
    }
    /**
     * @return the stopAtTableNamePattern
     */
    public String getStopAtTableNamePattern() {
        return this.stopAtTableNamePattern.get();
    }

    /**
     * @param stopAtTableNamePattern the stopAtTableNamePattern to set
     */
    public void setStopAtTableNamePattern(String stopAtTableNamePattern) {
        this.stopAtTableNamePattern.set(stopAtTableNamePattern);
    }

    public StringProperty stopAtTableNamePatternProperty() {
        return this.stopAtTableNamePattern;
    }

    /**
     * Copies only the stay-in-schema flag and the two table patterns; stopAtSchemaNamePattern and
     * the case flag keep their current values.
     */
    public void copy(AnalysisOptions fromAnalysisOptions) {
        this.setStayInSchema(fromAnalysisOptions.getStayInSchema());
        this.setTableNamePattern(fromAnalysisOptions.getTableNamePattern());
        this.setStopAtTableNamePattern(fromAnalysisOptions.getStopAtTableNamePattern());
    }

    /**
     * @return the tableNamePatternCaseInsensitive
     */
    public boolean isTableNamePatternCaseInsensitive() {
        return tableNamePatternCaseInsensitive;
    }

    /**
     * @param tableNamePatternCaseInsensitive the tableNamePatternCaseInsensitive to set
     */
    public void setTableNamePatternCaseInsensitive(boolean tableNamePatternCaseInsensitive) {
        this.tableNamePatternCaseInsensitive = tableNamePatternCaseInsensitive;
    }
 }
