/*
 * Returns one telephone number text on every call, the default unless a starting value's toString
 * replaces it; initialise does nothing, so the value never changes between calls.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public class SequenceFixedTelephone implements Sequence{

    private String fixedTelephoneNumber = "0000-000000"  ;
    
    public SequenceFixedTelephone() {
        
    }

    @Override
    public String getName() {
        return "FixedTelephoneNumber";
    }

    @Override
    public String getDescription() {
        return "Provides a fixed telephone number";
    }

    @Override
    public void setStartingValue(Object startingValue) {
        // A null value throws NullPointerException.
        fixedTelephoneNumber = startingValue.toString();
    }

    @Override
    public void initialise() {
    }

    @Override
    public Object getNextSequence() {
        return fixedTelephoneNumber;
    }
}
