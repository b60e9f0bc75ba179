/*
 * Returns surnames from a classpath list one per call, cycling after the last line; a starting
 * value swaps in another resource path, which is read from the next initialise.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

public class SequenceSurname extends TextFileReader implements Sequence {

    public SequenceSurname() {
        super("/ObfuscateFiles/SurnameList.txt");
    }

    @Override
    public String getName() {
        return "SurnameFromFileList";
    }

    @Override
    public String getDescription() {
        return "Obtain a surname from a file based list";
    }

    @Override
    public void initialise() {
        openFile();
    }

    @Override
    public String getNextSequence() {
        return readNextLine();
    }

    @Override
    public void setStartingValue(Object startingValue) {
        // A null starting value throws NullPointerException.
        setFileName(startingValue.toString());
    }
}
