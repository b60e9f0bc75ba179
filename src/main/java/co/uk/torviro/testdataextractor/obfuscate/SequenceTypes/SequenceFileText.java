/*
 * Returns the lines of a file on disk, one per call, wrapping back to the first line at the end of
 * the file. The starting value names the file; with no file named it returns empty text.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SequenceFileText implements Sequence {

    File textFile;
    BufferedReader fileReader;

    public void initialise(String fileName) {
        try {
            textFile = new File(fileName);
            // If the file cannot be opened, the error is logged and the previous reader stays in
            // place, which is null on first use.
            fileReader = new BufferedReader(new FileReader(textFile));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SequenceFileText.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SequenceFileText.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public String getName() {
        return "FileText";
    }

    @Override
    public String getDescription() {
        return "Text string read in from a file";
    }

    @Override
    public String getNextSequence() {
        String textLine = "";
        // With no file named, the text is empty.
        if ( fileReader == null ) {
            return textLine;
        }
        try {
            textLine = fileReader.readLine();
            // At end of file the reader is reopened and its first line returned, so a file with
            // lines a and b gives a, b, a, b; an empty file gives null.
            if ( textLine == null ) {
                fileReader.close();
                fileReader = new BufferedReader(new FileReader(textFile));
                textLine = fileReader.readLine();
            }
        } catch (IOException ex) {
            Logger.getLogger(SequenceFileText.class.getName()).log(Level.SEVERE, null, ex);
        }
        return textLine;
    }

    @Override
    public void initialise() {
        // Rewinds to the start of the file by reopening it; with no file named nothing happens.
        if ( fileReader != null ) {
            try {
                fileReader.close();
                fileReader = new BufferedReader(new FileReader(textFile));
            } catch (IOException ex) {
                Logger.getLogger(SequenceFileText.class.getName()).log(Level.SEVERE, null, ex);
            }
         }
    }

    /**
     * The starting value names the file that is read.
     */
    @Override
    public void setStartingValue(Object startingValue) {
        // A null starting value throws NullPointerException.
        initialise(startingValue.toString());
    }

}
