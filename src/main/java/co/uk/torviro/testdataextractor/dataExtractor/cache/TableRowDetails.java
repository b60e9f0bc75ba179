package co.uk.torviro.testdataextractor.dataExtractor.cache;

/**
 * Record to store the details extracted and formatted for a single row of a
 * table being traversed.
 */
public class TableRowDetails {

    /**
     * Column values after being formatted and optionally obfuscated.
     */
    private RowColumnValues formattedColumnValues = new RowColumnValues();

    /**
     * Primary key values after being formatted and optionally obfuscated.
     */
    private RowColumnValues formattedPKValues = new RowColumnValues();

    /**
     * Column values formatted as the source holds them, before obfuscation. Foreign keys are
     * followed with these.
     */
    private final RowColumnValues sourceColumnValues = new RowColumnValues();

    public RowColumnValues getSourceColumnValues() {
        return sourceColumnValues;
    }

    /**
     * Returns the held instance, so changes made through it are seen by the caches holding this
     * row.
     */
    public RowColumnValues getFormattedColumnValues() {
        return formattedColumnValues;
    }

    public void setFormattedColumnValues(RowColumnValues formattedColumnValues) {
        this.formattedColumnValues = formattedColumnValues;
    }

    public RowColumnValues getFormattedPKValues() {
        return formattedPKValues;
    }

    /**
     * Replacing the PK values of a cached row changes the results of later primaryKeyExists
     * checks.
     */
    public void setFormattedPKValues(RowColumnValues formattedPKValues) {
        this.formattedPKValues = formattedPKValues;
    }

}
