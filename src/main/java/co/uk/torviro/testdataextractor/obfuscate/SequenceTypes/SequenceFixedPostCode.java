/*
 * Returns the same postcode text on every call: the built-in default, or the toString of the
 * starting value, which replaces it at once without needing initialise.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public class SequenceFixedPostCode implements Sequence {
    
    private String fixedPostCode = "XX00 0XX"  ;
    
    public SequenceFixedPostCode ( ) {
    }

    @Override
    public String getName() {
        return "FixedPostCode";
    }

    @Override
    public String getDescription() {
        return "Return a fixed postcode value";
    }

    
    @Override
    public void setStartingValue(Object startingValue) {
        // A null starting value throws NullPointerException.
        fixedPostCode = startingValue.toString();
    }
    
    @Override
    public void initialise() {
    }

    @Override
    public Object getNextSequence() {
        return fixedPostCode;
    }
}
