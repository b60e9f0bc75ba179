/*
 * Holds one flag that asks for simple traversal, and it is true unless it is set otherwise.
 */
package co.uk.torviro.testdataextractor.dataExtractor;

/**
 *
 * @deprecated use DataTraversalOptions
 */
@Deprecated
public class ExtractorOptions {

    private boolean useSimpleTraversal = true;

    public boolean isUseSimpleTraversal() {
        return useSimpleTraversal;
    }

    public void setUseSimpleTraversal(boolean useSimpleTraversal) {
        this.useSimpleTraversal = useSimpleTraversal;
    }

}
