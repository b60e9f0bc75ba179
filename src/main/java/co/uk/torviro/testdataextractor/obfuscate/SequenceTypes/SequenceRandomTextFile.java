/*
 * Returns lines from the bundled RandomTextList resource one per call, cycling back to the first
 * line after the last, using the reading logic of TextFileReader.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SequenceRandomTextFile extends TextFileReader implements Sequence {

    BufferedReader fileReader;

    public SequenceRandomTextFile() {
        // The path is a classpath resource opened by initialise; calling getNextSequence before
        // initialise throws NullPointerException from readNextLine.
        super("/ObfuscateFiles/RandomTextList.txt");
      }

    @Override
    public String getName() {
        return "RandomTextFromFileList";
    }

    @Override
    public String getDescription() {
        return "Obtain a list of random text from a file";
    }

    @Override
    public void initialise() {
        openFile();
    }

    private void createFileAccess() {
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException ex) {
                Logger.getLogger(SequenceRandomTextFile.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        InputStream is = getClass().getResourceAsStream("/ObfuscateFiles/RandomTextList.txt");
        InputStreamReader streamReader = new InputStreamReader(is);
        fileReader = new BufferedReader(streamReader);
    }

    @Override
    public String getNextSequence() {
        return readNextLine();
    }

    /**
     * The starting value is ignored, so the resource named in the constructor is always used.
     */
    @Override
    public void setStartingValue(Object startingValue) {
    }
}
