package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.databaseModels.DbColumn;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;
import co.uk.torviro.testdataextractor.project.StartingTableWhereClause;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

/**
 * Controller for the StartTableConfig view
 */
public class StartTableConfigController extends VBox implements Initializable {

	@FXML private TextField txtSchemaName;
	@FXML private TextField txtTableName;
	@FXML private TextArea txtWhereClause;
	@FXML private TextField txtComparisonValue;
	@FXML private ComboBox<DbColumn> cboColumns;
	@FXML private CheckBox chkIgnoreStartingData;
	@FXML private ChoiceBox<String> chcComparison;
	
	private ObservableList<DbColumn> tableColumnList = FXCollections.observableArrayList();	
	
	public StartTableConfigController() {
		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/StartTableConfig.fxml"));
		fxmlLoader.setController(this);

		try {
			Node root = fxmlLoader.load();
			getChildren().add(root);
			getStyleClass().add("StartTableConfig");
			VBox.setVgrow(root, Priority.ALWAYS);
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}			
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		cboColumns.setItems(tableColumnList);
		// Drop-down rows show the name and type text, e.g. a column "ID" with type text "NUMBER"
		// shows as "ID (NUMBER)".
		cboColumns.setCellFactory(new Callback<ListView<DbColumn>, ListCell<DbColumn>>() {

		    @Override
		    public ListCell<DbColumn> call(ListView<DbColumn> param) {
		        
		        final ListCell<DbColumn> cell = new ListCell<DbColumn>() {
		            @Override
		            protected void updateItem(DbColumn item, boolean empty) {
		                super.updateItem(item, empty);
		                if( ! empty && item != null) {
		                    setText(String.format("%1s (%2s)", item.getColumnName(), item.getColumnTypeText()));
		                }
		                else {
		                    // Cells are reused, so an empty or null item must clear the text or
		                    // the previous label would remain.
		                    setText("");
		                }
		            }
		        };
		        return cell;
		    }
		}            
		);

		// The closed combo shows only the column name, without the type.
		cboColumns.setButtonCell(
			new ListCell<DbColumn>() {
		        @Override
		        protected void updateItem(DbColumn item, boolean empty) {
		            super.updateItem(item, empty);
		            if( ! empty && item != null) {
		                setText(item.getColumnName());
		            }
		            else {
		                setText("");
		            }
		        }
		    }
		);
		
		// Changes to the column, the operator or the value all rebuild the where clause preview.
		cboColumns.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			displayWhereClause();
		});
		
		// Add the comparison operators into the choice box
		chcComparison.getItems().add("=");
		chcComparison.getItems().add(">");
		chcComparison.getItems().add("<");
		chcComparison.getItems().add("!=");
		
		// Set the choice box to be set the "=" operator
		chcComparison.setValue("=");
		
		chcComparison.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			displayWhereClause();
		});
		
		txtComparisonValue.textProperty().addListener((observable, oldValue, newValue) -> {
			displayWhereClause();
		});
	}
	
	public void setup(StartingTableDetails std) {
		// The null entry at index 0 gives the user a blank choice, which getClauseDetails treats
		// as no where clause.
		tableColumnList.add(0, null);
		tableColumnList.addAll(std.getStartingTable().getColumns());
		// If the schema name is not null, set the schema name text box to it
		if(std.getSchema() != null) {
			txtSchemaName.setText(std.getSchema());
		}
		// If the table name is not null, set the table name text box to it
		if(std.getTableName() != null) {
			txtTableName.setText(std.getTableName());
		}
		// If the comparison value is not null, set the comparison value text box to it
		if(std.getWhereClauseDetails().getComparisonValue() != null) {
			txtComparisonValue.setText(std.getWhereClauseDetails().getComparisonValue());
		}
		// If the column currently being used in the where clause is not null, set the combo box to that column
		if(std.getWhereClauseDetails().getColumnName() != null) {
			DbColumn col = std.getStartingTable().getColumn(std.getWhereClauseDetails().getColumnName());
			cboColumns.getSelectionModel().select(col);
		}
		// If the comparison operator is not null, set the choice box to it
		if(std.getWhereClauseDetails().getComparisonFunction() != null) {
			chcComparison.setValue(std.getWhereClauseDetails().getComparisonFunction());
		}
		// Set the ignore starting table data
		chkIgnoreStartingData.setSelected(std.isIgnoreStartingTableData());
	}
	
	@Deprecated
	public void setup(DbTable startingTable, StartingTableWhereClause whereClauseDets) {
		tableColumnList.addAll(startingTable.getColumns());
		// If the comparison value is not null, set the comparison value text box to it
		if(whereClauseDets.getComparisonValue() != null) {
			txtComparisonValue.setText(whereClauseDets.getComparisonValue());
		}
		// If the column currently being used in the where clause is not null, set the combo box to that column
		if(whereClauseDets.getColumnName() != null) {
			DbColumn col = startingTable.getColumn(whereClauseDets.getColumnName());
			cboColumns.getSelectionModel().select(col);
		}
	}
	
	/**
	 * Fills the result only when a column is selected and the value is not empty. Otherwise an
	 * empty clause object is returned. The operator comes from the choice box, which defaults to
	 * "=".
	 */
	public StartingTableWhereClause getClauseDetails() {
		StartingTableWhereClause dets = new StartingTableWhereClause();
		// If the selected column and the comparison value are populated then add it to the results
		if((cboColumns.getSelectionModel().getSelectedItem() != null) && (!txtComparisonValue.getText().isEmpty())) {
			dets.setColumnName(cboColumns.getSelectionModel().getSelectedItem().getColumnName());
			dets.setComparisonValue(txtComparisonValue.getText());
			dets.setComparisonFunction(chcComparison.getValue());
		}
		return dets;
	}
	
	/**
	 * Builds a new details object from the form fields. The starting table and its columns are not
	 * copied into it.
	 */
	public StartingTableDetails getUpdatedStartTableDetails() {
		StartingTableDetails std = new StartingTableDetails();
		std.setIgnoreStartingTableData(chkIgnoreStartingData.isSelected());
		std.setTableName(txtTableName.getText());
		std.setSchema(txtSchemaName.getText());
		std.setWhereClauseDetails(getClauseDetails());
		
		return std;
	}
	
	/**
	 * Display only. For example, schema "HR", table "EMP", column "ID", ">" and "5" give
	 * "HR.EMP.ID > 5". The value is not quoted, and the text stays empty unless both a column and
	 * a value are present.
	 */
	private void displayWhereClause() {
		StringBuilder whereClause = new StringBuilder();
		if((cboColumns.getSelectionModel().getSelectedItem() != null) && (!txtComparisonValue.getText().isEmpty())) {
			whereClause.append(txtSchemaName.getText());
			whereClause.append('.');
			whereClause.append(txtTableName.getText());
			whereClause.append('.');
			whereClause.append(cboColumns.getSelectionModel().getSelectedItem().getColumnName());
			whereClause.append(' ');
			whereClause.append(chcComparison.getValue());
			whereClause.append(' ');
			whereClause.append(txtComparisonValue.getText());
		}
		txtWhereClause.setText(whereClause.toString());		
	}
}
