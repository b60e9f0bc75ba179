package co.uk.torviro.testdataextractorclient.controls.dto;

/**
 * Told when the obfuscation service type changes.
 */
public interface ObfuscationOptionsChanged {
    void typeChanged(String newType);
}
