/*
 * Returns the same text on every call: a starting value if one was set, otherwise a default text
 * that initialise puts in place.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public class SequenceFixedText implements Sequence {
    
    /**
     * Empty until setStartingValue or initialise runs.
     */
    private String fixedText = "";
    private int textSize = 100;
    
    public SequenceFixedText() { 
    }

    @Override
    public String getName() {
        return "FixedText";
    }
    
    @Override
    public String getDescription() {
        return "Returns the same fixed text string";
    }

    public void initialise(int textSize) {
        this.textSize = textSize;
        // Checks for empty rather than unset, so an empty starting value is also replaced by the
        // default when initialise runs.
        if (fixedText.isEmpty())
            fixedText = "werkwjnrkfkasndfljweojqorj wlk lwj wlr lwk lan alsndf";
    }

    @Override
    public String getNextSequence() {
        return fixedText;
    }

    /**
     * Keeps any text given to setStartingValue, and otherwise sets the default text.
     */
    @Override
    public void initialise( ) {
        initialise(30);
    }

    @Override
    public void setStartingValue(Object startingValue) {
        // A null value throws NullPointerException.
        fixedText = startingValue.toString();
    }

}
