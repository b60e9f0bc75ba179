package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.obfuscate.ObfuscationOptions;
import co.uk.torviro.testdataextractor.obfuscate.SequenceTypeConfiguration.TableColumnNameObfuscationSequence;
import co.uk.torviro.testdataextractor.project.ExtractionProjectInstance;
import co.uk.torviro.testdataextractorclient.controls.ColumnObfuscationDetailsListController;
import co.uk.torviro.testdataextractorclient.controls.ObfuscationOptionsController;
import co.uk.torviro.testdataextractorclient.controls.dto.ColumnObfuscationDetailsListGetData;
import co.uk.torviro.testdataextractorclient.controls.dto.ObfuscationOptionsChanged;
import co.uk.torviro.testdataextractorclient.controls.dto.ObfuscationTableSequenceDetail;
import co.uk.torviro.testdataextractorclient.converters.ObfuscationTableSequenceDetailConvertor;

import java.util.ArrayList;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class ObfuscationDetailsDialog extends Dialog<ButtonType>
  implements ObfuscationOptionsChanged, ColumnObfuscationDetailsListGetData {

  
  private ColumnObfuscationDetailsListController codlc;
  private ObfuscationOptionsController ooc;
  private final ExtractionProjectInstance projectInstance;


  /**
   * This is the caller's object itself, also handed to the options controller, so
   * getUpdatedOptions changes what the caller holds.
   */
  private ObfuscationOptions options;
  
  public ObfuscationDetailsDialog( ObfuscationOptions obfuscateOptions, ExtractionProjectInstance projectInstance) {
    this.projectInstance = projectInstance;
    
    options = obfuscateOptions;
    ArrayList<ObfuscationTableSequenceDetail> obfuscationDetailsList = ObfuscationTableSequenceDetailConvertor.toArray(obfuscateOptions.getTableColumnSequences());
    
    // codlc is assigned before ooc is built, so typeChanged, which uses codlc, has a target
    // whenever ooc calls it.
    codlc = new ColumnObfuscationDetailsListController(obfuscationDetailsList, this);
    ooc = new ObfuscationOptionsController(options, this);
    final VBox vboxWrapper = new VBox(ooc, codlc);

    this.setResizable(true);
    this.getDialogPane().setContent(vboxWrapper);
    final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
    stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
    this.setTitle("Column Obfuscation Options");
    this.getDialogPane().getButtonTypes().addAll(ButtonType.FINISH, ButtonType.CANCEL);

  }

  /**
   * Replaces the whole sequence list with the converted rows and returns the same options
   * instance.
   */
  public ObfuscationOptions getUpdatedOptions() {
    ArrayList<TableColumnNameObfuscationSequence> newList = ObfuscationTableSequenceDetailConvertor.fromArray(
      codlc.getUpdatedObfuscationDetails()
    );
    options.setTableColumnSequences(newList);
    return options;
  }

  @Override
  public void typeChanged(String newType) {
    // A type equal to none's string disables the column list. Any other value, including null,
    // enables it, because equals on the constant returns false for null.
    if (ObfuscationOptions.ObfuscationServiceTypes.none.toString().equals(newType))
    {
      codlc.setDisable(true);
    }
    else {
      codlc.setDisable(false);
    }
  }

  /**
   * These three lookups pass straight through to the project instance.
   */
  @Override
  public ArrayList<String> getSchemaList() {
    return projectInstance.getSchemaNameList();
  }

  @Override
  public ArrayList<String> getTableList(String schemaName) {
    return projectInstance.getTableNameList(schemaName);
  }

  @Override
  public ArrayList<String> getColumnList(String schemaName, String tableName) {
    return projectInstance.getTableColumnNameList(schemaName, tableName);
  }

}
