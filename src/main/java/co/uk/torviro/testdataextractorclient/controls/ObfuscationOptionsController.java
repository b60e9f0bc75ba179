/*
 * A VBox that loads its own FXML with itself as controller, so initialize runs during the
 * constructor's load and copies the options into the checkbox and the two combo boxes. The enable
 * flag and mapping type go back to the options through property listeners. The service type goes
 * back through the FXML handler onServiceTypeChanged, which also notifies the callback.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractorclient.controls.dto.ObfuscationOptionsChanged;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.VBox;

/**
 * Edits the obfuscation switch, service type and data mapping type of the options it is given, in
 * place, and tells the callback when the service type changes.
 */
public class ObfuscationOptionsController extends VBox implements Initializable {

    @FXML
    private CheckBox chkEnableObfuscation;
    @FXML
    private ComboBox<ObfuscationOptions.ObfuscationServiceTypes> cboServiceType;
    @FXML
    private ComboBox<ObfuscationOptions.ObfuscationDataMappingTypes> cboDataMappingType;

    private final ObfuscationOptions options;
    private final ObfuscationOptionsChanged callback;

    public ObfuscationOptionsController(ObfuscationOptions options, ObfuscationOptionsChanged callback) {
        this.options = options;
        this.callback = callback;
        // options and callback are set before load because load calls initialize, which reads the
        // options.
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/ObfuscationOptions.fxml"));
        fxmlLoader.setController(this);
        try {
            Node root = fxmlLoader.load();
            getChildren().add(root);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
        // Runs once the controls are built, so the callback gets the starting service type as well
        // as every later change.
        callback.typeChanged(options.getObfuscationServiceType().toString());
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        chkEnableObfuscation.setSelected(options.isEnableObfuscation());
        cboServiceType.getItems().addAll(ObfuscationOptions.ObfuscationServiceTypes.values());
        cboServiceType.setValue(options.getObfuscationServiceType());
        cboDataMappingType.getItems().addAll(ObfuscationOptions.ObfuscationDataMappingTypes.values());
        cboDataMappingType.setValue(options.getDataMappingType());
        // The listeners are added after the starting values are set, so filling the controls does
        // not write those values back into the options.
        chkEnableObfuscation.selectedProperty().addListener((o, oldValue, newValue) -> options.setEnableObfuscation(newValue));
        cboDataMappingType.valueProperty().addListener((o, oldValue, newValue) -> options.setDataMappingType(newValue));
    }

    @FXML
    void onServiceTypeChanged() {
        options.setObfuscationServiceType(cboServiceType.getValue());
        // The callback gets the enum constant's toString, the same form the constructor sends.
        callback.typeChanged(cboServiceType.getValue().toString());
    }
}
