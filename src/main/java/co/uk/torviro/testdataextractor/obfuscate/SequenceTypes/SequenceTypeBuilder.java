package co.uk.torviro.testdataextractor.obfuscate.SequenceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SequenceTypeBuilder {

    /**
     * Each key must equal the registered class's getName value, since callers look sequences up by
     * that name.
     */
    static Map<String, Class> sequenceTypeList = new HashMap<>();

    //Add new Sequence types to this list to automatically have them registered in the system.
    static {
        sequenceTypeList.put("IncrementingInteger", SequenceInt.class);
        sequenceTypeList.put("RandomInteger", SequenceRandom.class);
        sequenceTypeList.put("SurnameFromFileList", SequenceSurname.class);
        sequenceTypeList.put("FixedText", SequenceFixedText.class);
        sequenceTypeList.put("RandomTextFromFileList", SequenceRandomTextFile.class);
        sequenceTypeList.put("FixedTextList", SequenceTextFixedList.class);
        sequenceTypeList.put("FileText", SequenceFileText.class);
        sequenceTypeList.put("FixedTelephoneNumber", SequenceFixedTelephone.class);
        sequenceTypeList.put("FixedPostCode", SequenceFixedPostCode.class);
       }

    public static ArrayList<String> getSequenceTypeNames() {
        // HashMap order is undefined, so the names are sorted to give callers a stable
        // alphabetical list.
        ArrayList<String> sequenceNames = new ArrayList<>(sequenceTypeList.keySet());
        Collections.sort(sequenceNames);
        return sequenceNames;
    }

    /**
     * sequenceName must be a registered key. An unknown name leaves sequenceClass null and throws
     * NullPointerException. Each class needs a public no-argument constructor. Instantiation
     * failures are logged and null is returned. initialise is not called here, so the caller
     * initialises the sequence once its starting value is set.
     */
    public static Sequence buildSequence(String sequenceName, String startingValue) {
        Sequence sequenceInstance = null;
        Class sequenceClass = sequenceTypeList.get(sequenceName);
        try {
            sequenceInstance = (Sequence) sequenceClass.newInstance();
            // An empty starting value leaves the sequence's own default.
            if (startingValue != null && !startingValue.isEmpty())
                sequenceInstance.setStartingValue(startingValue);
        } catch (InstantiationException ex) {
            Logger.getLogger(SequenceTypeBuilder.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SequenceTypeBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sequenceInstance;
    }
}
