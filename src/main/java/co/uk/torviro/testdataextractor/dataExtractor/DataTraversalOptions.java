/*
 * Holds the chosen traversal strategy. It is simple until the setter is called.
 */
package co.uk.torviro.testdataextractor.dataExtractor;

public class DataTraversalOptions {

    public static enum DataTraversalType {
        simple,
        follow,
        complex
    }

    private DataTraversalType dataTraversalType = DataTraversalType.simple;

    
    public DataTraversalType getDataTraversalType() {
        return dataTraversalType;
    }

    /**
     * The setter accepts null, and a null value later makes the factory's switch throw.
     */
    public void setDataTraversalType(DataTraversalType dataTraversalType) {
        this.dataTraversalType = dataTraversalType;
    }
   
}
