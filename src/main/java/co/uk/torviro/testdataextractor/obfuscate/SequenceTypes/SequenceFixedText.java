package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public class SequenceFixedText implements Sequence {
    
    /**
     * Empty until initialise or setStartingValue runs.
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
        fixedText = "werkwjnrkfkasndfljweojqorj wlk lwj wlr lwk lan alsndf";
    }

    @Override
    public String getNextSequence() {
        return ( fixedText ) ;
    }

    /**
     * Overwrites any text given to setStartingValue, so set the starting value after initialising.
     */
    @Override
    public void initialise( ) {
        initialise(30);
    }

    @Override
    public void setStartingValue(Object startingValue) {
        // startingValue must be non-null.
        fixedText = startingValue.toString();
    }

}
