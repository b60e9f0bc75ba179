/*
 * Loads its FXML layout into itself and shows one database table's columns and keys in two
 * TableViews. initialize binds each TableColumn to a property of the row objects, and callers then
 * feed rows through showTableDetailsColumns and showTableDetailsFK. Per table, the calls belong in
 * that order: the first replaces the column rows and clears the key rows, the second only appends
 * key rows.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractorclient.controls.dto.tableColumn;
import co.uk.torviro.testdataextractorclient.controls.dto.tableKey;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Controller for displaying the details of a database table
 */
public class TableDetailsController extends VBox implements Initializable {

	@FXML private TableView<tableColumn> columnsTable;
	@FXML private TableColumn<tableColumn, String>  columnsNameColumn;
	@FXML private TableColumn<tableColumn, String>  columnsTypeColumn;
	@FXML private TableColumn<tableColumn, Boolean>  columnsNullableColumn;
	@FXML private TableColumn<tableColumn, String>  columnsCommentColumn;	
	
	/**
	 * One list instance is reused for every table shown and is what the columns TableView
	 * displays.
	 */
	private ObservableList<tableColumn> tableColumnsList = FXCollections.observableArrayList();	
	
	@FXML private TableView<tableKey> keysTable;
	@FXML private TableColumn<tableKey, String>  keysNameColumn;
	@FXML private TableColumn<tableKey, String>  keysTypeColumn;
	@FXML private TableColumn<tableKey, String>  keysSourceColumns;
	@FXML private TableColumn<tableKey, String>  keysTargetColumns;
	@FXML private TableColumn<tableKey, String>  keysTargetTable;
	
	private ObservableList<tableKey> tableKeysList = FXCollections.observableArrayList();
		
	
	/**
	 * load calls initialize on this controller, so every cell value factory is set before any rows
	 * arrive.
	 */
	public TableDetailsController() {
		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/TableDetails.fxml"));
		fxmlLoader.setController(this);

		try {
			Node root = fxmlLoader.load();
			getChildren().add(root);				
			VBox.setVgrow(root, Priority.ALWAYS);
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}			
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Columns table
		columnsNameColumn.setCellValueFactory(cellData -> cellData.getValue().columnNameProperty());
		columnsTypeColumn.setCellValueFactory(cellData -> cellData.getValue().columnTypeProperty());
		columnsCommentColumn.setCellValueFactory(cellData -> cellData.getValue().columnCommentsProperty());
		columnsNullableColumn.setCellValueFactory(cellData -> cellData.getValue().columnNullableProperty());
		// Shows the boolean nullable property as a check box instead of the text true or false.
		columnsNullableColumn.setCellFactory(col -> new CheckBoxTableCell<>());
		
		// Keys table
		keysNameColumn.setCellValueFactory(cellData -> cellData.getValue().keyNameProperty());
		keysTypeColumn.setCellValueFactory(cellData -> cellData.getValue().keyTypeProperty());
		keysSourceColumns.setCellValueFactory(cellData -> cellData.getValue().keySourceColumnsProperty());
		keysTargetColumns.setCellValueFactory(cellData -> cellData.getValue().keyTargetColumnsProperty());
		keysTargetTable.setCellValueFactory(cellData -> cellData.getValue().keyTargetTableProperty());
	}
	
	/**
	 * Replaces rather than appends, so showing a table with 5 columns and then one with 3 leaves 3
	 * rows.
	 */
	public void showTableDetailsColumns(List<tableColumn> columnList) {
		tableColumnsList.clear();
		tableColumnsList.addAll(columnList);
		// Add the column objects to the table view
		columnsTable.setItems(tableColumnsList);
		
		// Emptied here so the previous table's keys are not shown beside the new columns before
		// showTableDetailsFK runs.
		tableKeysList.clear();
	}
	
	/**
	 * Appends to whatever is already listed, so calling it twice with the same 2 keys without
	 * showTableDetailsColumns in between lists 4 rows.
	 */
	public void showTableDetailsFK(List<tableKey> keyList) {
		tableKeysList.addAll(keyList);
		// Add the key objects to the table view
		keysTable.setItems(tableKeysList);
	}	
}
