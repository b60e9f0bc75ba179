/*
 * Hands out strings from a list rebuilt on each initialise, cycling through it in order.
 */
package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.util.ArrayList;

public class SequenceTextFixedList  implements Sequence  {
    
    private ArrayList<String> fixedTextArray = new ArrayList<>();
    private int currentIndex = 0;
    private int textSize = 30;
    private int requiredListSize = 26;

    public SequenceTextFixedList ( ) {
        
    }

    @Override
    public String getName() {
        return "FixedTextList";
    }
    
    @Override
    public String getDescription() {
        return "Text strings from a fixed list";
    }

    @Override
    public void initialise(  ) {
        currentIndex = 0;

        fixedTextArray.clear();
        // Builds 26 entries, each 30 copies of 'A', so every value returned is the same.
        for (int i = 0; i < requiredListSize; i++ ) {
            StringBuilder text = new StringBuilder(textSize);
            for (int j = 0; j < textSize; j++ )
                text.append('A');
            fixedTextArray.add(text.toString());
        }
    }

    @Override
    public String getNextSequence() {
        int returnIdx = currentIndex ;
        currentIndex ++;
        // Wraps the index after the last entry, so the 27th call returns entry 0 again; before
        // initialise the list is empty and the first call throws IndexOutOfBoundsException.
        if ( currentIndex >= fixedTextArray.size() ) 
            currentIndex = 0;
        
        return fixedTextArray.get(returnIdx);
    }

    @Override
    public void setStartingValue(Object startingValue) {
    }
    
}
