package co.uk.torviro.testdataextractor.databaseAnalysis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compiles the table name and stop patterns once, so later changes to the pattern or to the case flag are
 * not seen. An invalid regex throws PatternSyntaxException here.
 */
public class AnalysisOptionsHandler {
    private final AnalysisOptions analysisOptions;
    private Pattern tableNameSearchPattern;
    private Pattern stopAtTableSearchPattern;
    
    public AnalysisOptionsHandler(AnalysisOptions options) {
        this.analysisOptions = options;
        int tableNamePatternFlags= 0;
        if (options.isTableNamePatternCaseInsensitive()) {
            tableNamePatternFlags = Pattern.CASE_INSENSITIVE;
        }
        tableNameSearchPattern = Pattern.compile(options.getTableNamePattern(),tableNamePatternFlags);
        stopAtTableSearchPattern = Pattern.compile(options.getStopAtTableNamePattern(),tableNamePatternFlags);
    }
    
    public boolean stayInSchema() {
        boolean stay = false;
        if (this.analysisOptions.getStayInSchema()){
            stay = true;
        }
        return stay;
    }
    
    /**
     * An empty pattern stops nowhere. Otherwise a table whose name matches, found anywhere in the
     * name as for the table name pattern, is not analysed.
     */
    public boolean stopAtTable(String schemaName, String tableName) {
        boolean stopHere = false;
        String tablePattern = this.analysisOptions.getStopAtTableNamePattern();
        if (!tablePattern.isEmpty()) {
            stopHere = this.stopAtTableSearchPattern.matcher(tableName).find();
        }
        return stopHere;
    }
    
    /**
     * An empty pattern or "%" accepts every table. find() matches anywhere in the name, so "ORD"
     * accepts CUSTOMER_ORDERS; anchor with ^ and $ to require a whole-name match.
     */
    public boolean stayWithinTableNamePattern(String schemaName, String tableName) {
        boolean stayWithin = true;
        String tableNamePattern = this.analysisOptions.getTableNamePattern();
        if (!(tableNamePattern.isEmpty() || tableNamePattern.equals("%"))) {
            Matcher matcher = this.tableNameSearchPattern.matcher(tableName);
            stayWithin = matcher.find();
        }
        return stayWithin;
    } 
}
