/*
 * Counts upward by one from a starting value, which takes effect only when initialise copies it
 * into the current value.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public class SequenceInt implements Sequence{

    int startingValue = 0;
    int increment = 1;
    int currentValue = 0;
    
    public SequenceInt() {
        
    }

    @Override
    public String getName() {
        return "IncrementingInteger";
    }

    @Override
    public String getDescription() {
        return "Incrementing Integer";
    }

    @Override
    public void initialise() {
        currentValue = startingValue;
    }

    @Override
    public Integer getNextSequence() {
        // Incrementing before returning makes the first value start plus one: a start of "10"
        // gives 11, 12, 13, and past Integer.MAX_VALUE the count wraps to Integer.MIN_VALUE.
        currentValue += increment;
        return currentValue;
    }

    @Override
    public void setStartingValue(Object startingValue) {
        if ( startingValue instanceof Integer ) 
            this.startingValue = (Integer)startingValue;
        if ( startingValue instanceof String ) 
            this.startingValue = Integer.parseInt((String)startingValue);
    }
}
