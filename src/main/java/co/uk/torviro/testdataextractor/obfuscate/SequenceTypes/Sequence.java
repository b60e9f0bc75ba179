/*
 * Contract for a named value generator: set a starting value, initialise, then draw values.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public interface Sequence<T> {

    String getName();

    String getDescription();

    void initialise();

    void setStartingValue(T startingValue);
    
    T getNextSequence();

}
