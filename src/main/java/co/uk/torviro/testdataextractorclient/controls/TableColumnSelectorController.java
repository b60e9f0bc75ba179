/*
 * Loads its FXML layout into itself and drives three cascading combo boxes, so the user picks a
 * schema, then a table in it, then a column in that table, with each list fetched from the data
 * source passed in. The chosen names are written back into the SchemaTableColumnDetail held in an
 * object property, which the constructor seeds and callers read through getTableColumn or
 * tableColumnProperty. On creation, the saved names are restored before any listener exists.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractorclient.controls.dto.ColumnObfuscationDetailsListGetData;
import co.uk.torviro.testdataextractorclient.controls.dto.SchemaTableColumnDetail;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * 
 * Controller for selection of Schema - Table - Column
 *
 */
public class TableColumnSelectorController extends VBox implements Initializable{

	/**
	 * Holds the same detail object passed to the constructor; the listeners change its fields in
	 * place instead of setting a new value, so listeners on this property fire only when set is
	 * called.
	 */
	private ObjectProperty<SchemaTableColumnDetail> tableColumnDetails;
	private ColumnObfuscationDetailsListGetData getDataBaseData;
	
	@FXML private ComboBox<String> SchemaCombo;
	@FXML private ComboBox<String> TableCombo;
	@FXML private ComboBox<String> ColumnCombo;
	private ObservableList<String> schemaNamesList = FXCollections.observableArrayList();		
	private ObservableList<String> tableNamesList = FXCollections.observableArrayList();		
	private ObservableList<String> columnNamesList = FXCollections.observableArrayList();		
	
	
	public TableColumnSelectorController(SchemaTableColumnDetail columnDetail, ColumnObfuscationDetailsListGetData getDataBaseData) {
		tableColumnDetails = new SimpleObjectProperty<>();
		tableColumnDetails.setValue(columnDetail);
		
		this.getDataBaseData = getDataBaseData;
		// Populate list of schema names
		schemaNamesList.addAll(this.getDataBaseData.getSchemaList());
		
		// load runs initialize on this controller, so tableColumnDetails and getDataBaseData must
		// already be assigned above, because initialize reads both.
		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/TableColumnSelector.fxml"));
		fxmlLoader.setController(this);

		try {
			Node root = fxmlLoader.load();
			getChildren().add(root);				
			VBox.setVgrow(root, Priority.ALWAYS);
		} catch (IOException exception) {
			// An unreadable or missing FXML resource is rethrown unchecked, so construction fails
			// outright.
			throw new RuntimeException(exception);
		}			
	}
	
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		SchemaCombo.setItems(schemaNamesList);		
		TableCombo.setItems(tableNamesList);
		ColumnCombo.setItems(columnNamesList);
		
		SchemaTableColumnDetail columnDetail = tableColumnDetails.getValue();
		// The detail and its schema, table and column name fields must be non-null here, since
		// isEmpty is called on the first two.
		System.out.println("TableColumnSelectorController details:"+columnDetail.schemaName+","+columnDetail.tableName+","+columnDetail.columnName);

		// The saved schema's tables and the saved table's columns are listed, and the saved values
		// are selected before the listeners are added, so restoring them does not blank the table
		// and column names.
		if (!columnDetail.schemaName.isEmpty()) tableNamesList.setAll(this.getDataBaseData.getTableList(columnDetail.schemaName));
		if (!columnDetail.tableName.isEmpty()) columnNamesList.setAll(this.getDataBaseData.getColumnList(columnDetail.schemaName, columnDetail.tableName));
		SchemaCombo.getSelectionModel().select(columnDetail.schemaName);
		TableCombo.getSelectionModel().select(columnDetail.tableName);
		ColumnCombo.getSelectionModel().select(columnDetail.columnName);

		// A new schema reloads the tables, empties the columns and blanks the table and column
		// names in the detail; schemaName itself is only written once a column is chosen.
		SchemaCombo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> 
		{
			System.out.println("SchemaCombo:selected:"+newValue);
			tableNamesList.setAll(this.getDataBaseData.getTableList(newValue));
			columnNamesList.clear();
			this.tableColumnDetails.getValue().tableName="";
			this.tableColumnDetails.getValue().columnName="";
		});			
		
		TableCombo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> 
		{
			System.out.println("TableCombo:selected:"+newValue);
			// The schema comes from the schema combo's current value, so a schema must be selected
			// when a table is picked.
			columnNamesList.setAll(this.getDataBaseData.getColumnList(SchemaCombo.getValue().toString(),newValue));
			this.tableColumnDetails.getValue().columnName="";
		});			

		// Only this listener writes all three names, so the detail holds a full choice only after
		// a column is picked; choosing schema A, table T and column C leaves A, T, C.
		ColumnCombo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> 
		{
			System.out.println("ColumnCombo:selected:"+newValue);
			this.tableColumnDetails.getValue().schemaName=SchemaCombo.getValue();
			this.tableColumnDetails.getValue().tableName=TableCombo.getValue();
			this.tableColumnDetails.getValue().columnName=newValue;
		});					
	}

	public SchemaTableColumnDetail getTableColumn() 
	{
		return tableColumnDetails.getValue();
	}

	/**
	 * Replacing the value does not refill or reselect the combo boxes, because restoring is done
	 * only in initialize.
	 */
	public void setTableColumn(SchemaTableColumnDetail tableColumn) 
	{
		tableColumnDetails.set(tableColumn);
	}

	public ObjectProperty<SchemaTableColumnDetail> tableColumnProperty() 
	{
		return tableColumnDetails;
	}
	

}
