/*
 * Base for sequences that read lines from a classpath resource. Subclasses set the path, call
 * openFile to start or restart reading, and call readNextLine for each value, which loops back to
 * the first line when the resource runs out.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TextFileReader {

    String fileName;
    BufferedReader fileReader;

    public TextFileReader(String fileName) {
        this.fileName = fileName;
    }

    protected void setFileName(String fileName) {
        testFileName(fileName);
        this.fileName = fileName;
    }

    private void testFileName(String fileName) {
        //TODO: build basic testing of filename here
    }

    protected void openFile() {
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException ex) {
                Logger.getLogger(SequenceRandomTextFile.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // A path with no matching resource gives a null stream, which makes the InputStreamReader
        // constructor throw NullPointerException.
        InputStream is = getClass().getResourceAsStream(fileName);
        InputStreamReader streamReader = new InputStreamReader(is);
        fileReader = new BufferedReader(streamReader);
    }

    public String readNextLine() {
        String textLine = "";
        try {
            textLine = fileReader.readLine();
            // End of data reopens the resource and returns its first line; an empty resource
            // returns null.
            if ( textLine == null ) {
                fileReader.close();
                openFile();
                textLine = fileReader.readLine();
            }
        } catch (IOException ex) {
            Logger.getLogger(SequenceSurname.class.getName()).log(Level.SEVERE, null, ex);
        }
        return textLine;
    }
}
