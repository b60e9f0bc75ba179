package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.util.Random;

public class SequenceRandom implements Sequence {

    Random randomiser = new Random();
    long seed = 3332222;

    public SequenceRandom() {
    }

    @Override
    public String getName() {
        return "RandomInteger";
    }

    @Override
    public String getDescription() {
        return "Random integer";
    }

    @Override
    public void initialise() {
        // A fixed seed, the starting value or 3332222, gives the same values on every run.
        randomiser.setSeed(seed);
    }

    @Override
    public Integer getNextSequence() {
        return randomiser.nextInt();
    }

    /**
     * A String is parsed as a long, so non-numeric text throws NumberFormatException. Other types
     * leave the seed unchanged. The seed takes effect at the next initialise.
     */
    @Override
    public void setStartingValue(Object startingValue) {
        if ( startingValue instanceof Integer ) 
            seed = (Integer)startingValue;
        if ( startingValue instanceof String ) 
            seed = Long.parseLong((String)startingValue);
    }
}
