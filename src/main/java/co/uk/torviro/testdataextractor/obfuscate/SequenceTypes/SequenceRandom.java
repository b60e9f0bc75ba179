package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.util.Random;

public class SequenceRandom implements Sequence {

    Random randomiser = new Random();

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
        // A fixed seed gives the same values on every run. It also replaces any seed set before
        // this call.
        randomiser.setSeed(3332222);
    }

    @Override
    public Integer getNextSequence() {
        int nextValue = 2;
        nextValue = randomiser.nextInt();
        return nextValue;
    }

    /**
     * A String is parsed as a long, so non-numeric text throws NumberFormatException. Other types
     * leave the seed unchanged.
     */
    @Override
    public void setStartingValue(Object startingValue) {
        if ( startingValue instanceof Integer ) 
            randomiser.setSeed((Integer)startingValue);
        if ( startingValue instanceof String ) 
            randomiser.setSeed(Long.parseLong((String)startingValue)) ;
    }
}
