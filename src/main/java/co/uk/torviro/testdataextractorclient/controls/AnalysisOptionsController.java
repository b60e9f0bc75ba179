/*
 * A JavaFX VBox that loads its own FXML layout, acts as that layout's controller, and keeps a
 * check box and two text fields bound both ways to one AnalysisOptions object it owns. The
 * constructor loads the layout, and the load calls initialize, which sets up the bindings.
 * getAnalysisOptions hands out that same bound object, so callers see the user's edits as they
 * happen. setAnalysisOptions copies values into it rather than replacing it, so the bindings stay
 * attached.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.databaseAnalysis.AnalysisOptions;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class AnalysisOptionsController extends VBox implements Initializable {

    
    @FXML
    private CheckBox chkStayInSchema;
    
    @FXML
    private TextField txtStayWithTableName;
    
    @FXML
    private TextField txtStopAtTableName;
    
    /**
     * Final and never reassigned, because the bindings made in initialize hold this exact
     * instance; new values must come in through setAnalysisOptions.
     */
    private final AnalysisOptions analysisOptions = new AnalysisOptions();
    
    public AnalysisOptionsController(){
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/AnalysisOptions.fxml"));
        // Set before load so the @FXML fields are injected into this instance and initialize is
        // called on it; a failed load becomes an unchecked exception, so construction fails
        // outright.
        fxmlLoader.setController(this);
        
        try {
            Node root = fxmlLoader.load();
            getChildren().add(root);
            getStyleClass().add("AnalysisOptions");
            VBox.setVgrow(root, Priority.ALWAYS);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    } 
    
    @Override
    public void initialize(URL location, ResourceBundle resources) {
     
        // keep the controls and the options model in sync
        Bindings.bindBidirectional(txtStayWithTableName.textProperty(), analysisOptions.tableNamePatternProperty());
        Bindings.bindBidirectional(txtStopAtTableName.textProperty(), analysisOptions.stopAtTableNamePatternProperty());
        Bindings.bindBidirectional(chkStayInSchema.selectedProperty(), analysisOptions.stayInSchemaProperty());
        
        chkStayInSchema.setSelected(analysisOptions.getStayInSchema());
    }

    public AnalysisOptions getAnalysisOptions(){
        return analysisOptions;
    }
    
    /**
     * Calls copy on the owned object instead of swapping the reference, which keeps the bindings
     * working; the two text fields are then set explicitly from the result.
     */
    public void setAnalysisOptions(AnalysisOptions fromAnalysisOptions){
        analysisOptions.copy(fromAnalysisOptions);
        
        txtStayWithTableName.setText(analysisOptions.getTableNamePattern());
        txtStopAtTableName.setText(analysisOptions.getStopAtTableNamePattern());
    }
    
    
}
