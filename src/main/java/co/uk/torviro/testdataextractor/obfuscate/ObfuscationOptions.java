package co.uk.torviro.testdataextractor.obfuscate;

import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.ColumnSequenceConfigList;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ObfuscationOptions {

    public enum ObfuscationServiceTypes {

        none,
        basic,
        advanced
    };

    public enum ObfuscationDataMappingTypes {

        memory,
        database
    };

    private boolean enableObfuscation;
    private ObfuscationServiceTypes obfuscationServiceType = ObfuscationServiceTypes.none;
    private ObfuscationDataMappingTypes dataMappingType = ObfuscationDataMappingTypes.memory;
    /**
     * Created with the object and kept for its life; the setter and copyFrom refill this one list
     * rather than replacing it.
     */
    private ColumnSequenceConfigList columnSequenceConfig = new ColumnSequenceConfigList();

    public ObfuscationOptions() {
        enableObfuscation = false;
    }

    /**
     * Field initialisers run before copyFrom, so the sequence list already exists when it is
     * refilled.
     */
    public ObfuscationOptions(ObfuscationOptions fromOptions) {
        copyFrom(fromOptions);
    }

    public boolean isEnableObfuscation() {
        return enableObfuscation;
    }

    public void setEnableObfuscation(boolean enableObfuscation) {
        this.enableObfuscation = enableObfuscation;
    }

    @XmlElementWrapper(name = "ObfuscationColumnSequenceList")
    @XmlElement(name = "ColumnNameSequence")
    public ArrayList<TableColumnNameObfuscationSequence> getTableColumnSequences() {
        return columnSequenceConfig.getSequenceConfigList();
    }

    public void setTableColumnSequences(ArrayList<TableColumnNameObfuscationSequence> columnSequenceList) {
        // Replaces the current entries with those given; a null list throws NullPointerException.
        columnSequenceConfig.updateConfig(columnSequenceList);
    }

    public ObfuscationServiceTypes getObfuscationServiceType() {
        return obfuscationServiceType;
    }

    public void setObfuscationServiceType(ObfuscationServiceTypes obfuscationType) {
        this.obfuscationServiceType = obfuscationType;
    }

    public ObfuscationDataMappingTypes getDataMappingType() {
        return dataMappingType;
    }

    public void setDataMappingType(ObfuscationDataMappingTypes dataMappingType) {
        this.dataMappingType = dataMappingType;
    }

    public void copyFrom(ObfuscationOptions fromOptions) {
        enableObfuscation = fromOptions.isEnableObfuscation();
        obfuscationServiceType = fromOptions.getObfuscationServiceType();
        dataMappingType = fromOptions.getDataMappingType();
        columnSequenceConfig.updateConfig(fromOptions.getTableColumnSequences());

    }

}
