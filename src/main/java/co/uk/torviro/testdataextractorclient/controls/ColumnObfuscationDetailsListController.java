package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.obfuscate.Obfuscate;
import co.uk.torviro.testdataextractorclient.controls.dto.ColumnObfuscationDetailsListGetData;
import co.uk.torviro.testdataextractorclient.controls.dto.ObfuscationTableSequenceDetail;
import co.uk.torviro.testdataextractorclient.controls.dto.SchemaTableColumnDetail;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ColumnObfuscationDetailsListController extends VBox implements Initializable {
    
    @FXML
    private TableView<ObfuscationTableSequenceDetail> tblObfuscationList;
    
    @FXML
    private TableColumn<ObfuscationTableSequenceDetail,SchemaTableColumnDetail> colTableColumn;
    
    @FXML
    private TableColumn<ObfuscationTableSequenceDetail,String> colSequenceType;
    
    @FXML
    private TableColumn<ObfuscationTableSequenceDetail,String> colSequenceStartValue;
    
    private ObservableList<ObfuscationTableSequenceDetail> obfuscationColumnSequenceList = FXCollections.observableArrayList() ;
    
    /**
     * Choices for the sequence type drop-down cells, filled once in the constructor.
     */
    private ObservableList<String> allObfuscateSequenceNames = FXCollections.observableArrayList() ;
    
    private ColumnObfuscationDetailsListGetData getDataBaseData;
    /**
     * Schema names fetched once in the constructor and shared by the schema combo box of every
     * column selector cell.
     */
    private ObservableList<String> schemaNamesList = FXCollections.observableArrayList() ;
    
    public ColumnObfuscationDetailsListController(ArrayList<ObfuscationTableSequenceDetail> obfuscationDetailsList,ColumnObfuscationDetailsListGetData getDataBaseData){
        this.getDataBaseData = getDataBaseData;
        
        // These lists are filled before the FXML load, because load calls initialize, which hands
        // them to the table and its cells.
        schemaNamesList.addAll(this.getDataBaseData.getSchemaList());
        allObfuscateSequenceNames.addAll(Obfuscate.getSequenceTypeNames());
         
        populateTableViewSequenceList(obfuscationDetailsList);
        
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/ColumnObfuscationDetailsList.fxml"));
        // Set before load so the @FXML fields are injected into this instance and initialize runs
        // on it.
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
    public void initialize(URL url, ResourceBundle rb) {
        
       // Returns the row's own property, so the cell follows later changes to that row's mapping.
       colTableColumn.setCellValueFactory(cellData ->{
            return cellData.getValue().tableColumnProperty();});
        
        colTableColumn.setCellFactory(column -> {
           return new TableColumnSelectorCell();
            
        });
        
       // Finds the row through the edit position and stores the committed mapping on it. By this
       // point the cell's column listener has already written the names into the row's old detail,
       // and this call replaces that detail with the new object.
       colTableColumn.setOnEditCommit(event ->{
            System.out.println("colTableColumn.setOnEditCommit:"+event.getNewValue());

            final TablePosition<ObfuscationTableSequenceDetail, SchemaTableColumnDetail> pos = event.getTablePosition();
            int row = pos.getRow();
            ObfuscationTableSequenceDetail seqDet = event.getTableView().getItems().get(row);
            //NOTE:below updates the model with the new table/column mapping:schema_name,table_name,column_name
            seqDet.setTableColumn(event.getNewValue());
        });

        colSequenceType.setCellValueFactory(cellData ->{return cellData.getValue().sequenceTypeProperty();});

        // Editing shows a drop-down limited to the library's sequence type names; the commit
        // handler below copies the choice onto the row.
        colSequenceType.setCellFactory(ComboBoxTableCell.forTableColumn(allObfuscateSequenceNames));
        
        colSequenceType.setOnEditCommit((TableColumn.CellEditEvent<ObfuscationTableSequenceDetail, String> event) ->{
            TablePosition<ObfuscationTableSequenceDetail, String> pos = event.getTablePosition();

            int row = pos.getRow();
            ObfuscationTableSequenceDetail seqDet = event.getTableView().getItems().get(row);
            //NOTE:below updates the model with the new type mapping
            seqDet.setSequenceType(event.getNewValue());

        });
        
        colSequenceStartValue.setCellValueFactory(cellData -> {return cellData.getValue().sequenceStartValueProperty();});
        // No commit handler is set for this column, so commits fall to TableColumn's default
        // handler, which writes into the property from the value factory when that property is
        // writable.
        colSequenceStartValue.setCellFactory(TextFieldTableCell.forTableColumn());
        
        //Add the events to the tableview to allow the user to add and populate rows
       addTableKeyPressEvents();
        
        tblObfuscationList.setItems(obfuscationColumnSequenceList);
        
        // Makes sure there is at least one row to focus and type into when no initial rows were
        // given.
        if(obfuscationColumnSequenceList.isEmpty()) {
            addEmptyRow();
        }
    
    }
/**
 * Clears first so the list holds exactly the given rows, in their order.
 */
private void populateTableViewSequenceList(ArrayList<ObfuscationTableSequenceDetail> obfuscationDetailsList){
    
        //populate using the loaded obfuscationDetailsList
        obfuscationColumnSequenceList.clear();
        obfuscationColumnSequenceList.addAll(obfuscationDetailsList);
    
    }



private void addTableKeyPressEvents(){
    // ======================================================================
    // THE FOLLOWING enables the user to 'start editing and enter a value' by pressing any key or number
    // ______________________________________________________________________
    tblObfuscationList.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent event) {

            // ENTER is left to the release filter below, so it never starts an edit here.
            if (event.getCode() == KeyCode.ENTER) {
                return;
            }

            // Only when no cell is being edited: a letter or digit key starts editing the focused
            // cell, so the user can begin entering a value from the keyboard.
            if (tblObfuscationList.getEditingCell() == null) {
                if (event.getCode().isLetterKey() || event.getCode().isDigitKey()) {
                    
                    TablePosition focusedCellPosition = tblObfuscationList.getFocusModel().getFocusedCell();                
                    tblObfuscationList.edit(focusedCellPosition.getRow(), focusedCellPosition.getTableColumn());
                }
            }
        }
    });
    
    // ======================================================================
    // THE FOLLOWING adds a new row if the enter key pressed on a selected cell
    // ______________________________________________________________________
    tblObfuscationList.addEventFilter(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent event) {

            if (event.getCode() == KeyCode.ENTER) {
                
                TablePosition pos = tblObfuscationList.getFocusModel().getFocusedCell();
                
                // Row -1 means no cell has focus. Example with 3 rows: focus on row 2 (the last)
                // appends a new row, while focus on row 0 selects row 1 in the same column.
                if (pos.getRow() == -1) {
                    //No row selected, so just select the first row
                    tblObfuscationList.getSelectionModel().select(0);
                }
                else if (pos.getRow() == tblObfuscationList.getItems().size() - 1) {
                    //Selected Row is currently the last row
                    addEmptyRow();
                }
                else if (pos.getRow() < tblObfuscationList.getItems().size() - 1) {
                    //Selected Row is not the last row so just select the next row down
                    tblObfuscationList.getSelectionModel().clearAndSelect(pos.getRow() + 1, pos.getTableColumn());
                }
            }
        }
    });
}

public void addEmptyRow(){
    
    // Read before clearSelection so the focused column can be reused when selecting the new row.
    TablePosition pos = tblObfuscationList.getFocusModel().getFocusedCell();
        
        tblObfuscationList.getSelectionModel().clearSelection();
        
        //Add a new item which provides an empty cell for every column
        final ObfuscationTableSequenceDetail data = new ObfuscationTableSequenceDetail(new SchemaTableColumnDetail("","",""),"","");
            
        //Now add
        tblObfuscationList.getItems().add(data);  
        
        //Put focus on the new row
        int row = tblObfuscationList.getItems().size()-1;
        tblObfuscationList.getSelectionModel().select(row,pos.getTableColumn());
        tblObfuscationList.scrollTo(data);

}

public void removeSelectedRows(){
    tblObfuscationList.getItems().removeAll(tblObfuscationList.getSelectionModel().getSelectedItems());
    tblObfuscationList.getSelectionModel().clearSelection();
}

/**
 * Returns a new list of the current rows that name a sequence type, so a blank row is left out;
 * the row objects themselves are shared with the table.
 */
public ArrayList<ObfuscationTableSequenceDetail> getUpdatedObfuscationDetails(){
    
    ArrayList<ObfuscationTableSequenceDetail> dets = new ArrayList<ObfuscationTableSequenceDetail>();
    // Example: rows with types "A", "" and "B" give a list of the "A" and "B" rows, in table
    // order.
    obfuscationColumnSequenceList.filtered(x -> !x.getSequenceType().isEmpty()).forEach(x -> dets.add(x));
        
    return dets;
}


/**
 * 
 * custom table cell which uses custom controls to select the table and column
 */

class TableColumnSelectorCell extends TableCell<ObfuscationTableSequenceDetail, SchemaTableColumnDetail> {

    /**
     * Rebuilt on every startEdit, so these fields hold only the editors of the current edit.
     */
    ComboBox<String> schemaNameCbo;
    ComboBox<String> tableNameCbo;
    ComboBox<String> columnNameCbo;

    HBox container;
    
    /**
     * Per-cell lists behind the table and column combo boxes, reloaded from the data source
     * whenever the schema or table choice changes; the schema list is the outer shared one.
     */
    ObservableList<String> tableNameList = FXCollections.observableArrayList() ;
    ObservableList<String> columnNameList = FXCollections.observableArrayList() ;
    
        
    public TableColumnSelectorCell() {
        super();
    }
    
    @Override
    public void updateItem(SchemaTableColumnDetail item, boolean empty) {
        super.updateItem(item, empty);
        
        System.out.println("TableColumnSelectorCell.updateItem called:"+empty+" "+(item !=null ? item.toString():"NULL"));
        
        // Empty cells show nothing. While editing, the cell shows the editor row of combo boxes,
        // otherwise the mapping's toString text.
        if (empty) {
            setText(null);
            setGraphic(null);
        } else {
            if (isEditing()) {
                if (container != null) {
                    
                }
                setText(null);
                setGraphic(container);
            } else {
                setText(getString());
                setGraphic(null);
            }
        }
    }
    
    @Override
    public void startEdit() {
        // Cells past the last row have no item, and createEditorItem reads the item's names, so
        // editing stops here.
        if (isEmpty()) 
            return;

        super.startEdit();
        System.out.println("startEdit."+isEditing());

        // Each edit builds fresh combo boxes and listeners, then shows them in place of the text.
        createEditorItem();
        setText(null);
        setGraphic(container);
        getTableColumn().setPrefWidth(-1);
        
        container.requestFocus();
}


    @Override
    public void cancelEdit() {
        super.cancelEdit();

        // Goes back to text display; getItem is still the old mapping because nothing was
        // committed.
        setText(String.valueOf(getItem()));
        setGraphic(null);
    }


    @Override
    public void commitEdit(SchemaTableColumnDetail newValue) {
        // The superclass call fires the column's edit commit event, which reaches the handler set
        // on colTableColumn in initialize.
        super.commitEdit(newValue);
        
        System.out.println("TableColumnSelectorCell.commitEdit::"+newValue.toString());
        
    }

    private void createEditorItem(){
        
        schemaNameCbo = new ComboBox<String>();

        tableNameCbo = new ComboBox<String>();

               
        columnNameCbo = new ComboBox<String>();

        
        schemaNameCbo.setItems(schemaNamesList);
        tableNameCbo.setItems(tableNameList);
        columnNameCbo.setItems(columnNameList);

        schemaNameCbo.setPrefWidth(-1); // don't truncate item prompt
        tableNameCbo.setPrefWidth(-1); // don't truncate item prompt
        columnNameCbo.setPrefWidth(-1); // don't truncate item prompt
        
        container = new HBox(schemaNameCbo, tableNameCbo, columnNameCbo);
        container.requestLayout();
        
        System.out.println("TableColumnSelectorCell.createEditorItem()" +getItem().schemaName +","+getItem().tableName + ","+ getItem().columnName);
        
        //select the corresponding value for schema/table/column
        schemaNameCbo.getSelectionModel().select(getItem().schemaName);
        // Selection is by value, so the stored names are picked when they are in the lists; on a
        // blank row these are empty strings.
        tableNameCbo.getSelectionModel().select(getItem().tableName);
        columnNameCbo.getSelectionModel().select(getItem().columnName);
            
        // The lists are loaded only when a stored name exists, and emptied otherwise, so a blank
        // row starts with empty table and column lists even in a cell that showed another row.
        if(!getItem().schemaName.isEmpty()) tableNameList.setAll(getDataBaseData.getTableList(getItem().schemaName)); else tableNameList.clear();
        if(!getItem().tableName.isEmpty())columnNameList.setAll(getDataBaseData.getColumnList(getItem().schemaName,getItem().tableName)); else columnNameList.clear();
    
        // Choosing a schema reloads the table names and clears the table choice. The table
        // listener ignores that null, so the column list keeps its old names until a table is
        // chosen.
        schemaNameCbo.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            System.out.println("schemaNameCbo:selected:" + newValue);
            
            tableNameList.setAll(getDataBaseData.getTableList(newValue));
            tableNameCbo.setValue(null);
        });
        
        tableNameCbo.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            System.out.println("tableNameCombo:selected:" + newValue);
            
            // A real table choice reloads the column names for the chosen schema and clears the
            // column choice, which the column listener below ignores.
            if(newValue != null){
                
                columnNameList.setAll(getDataBaseData.getColumnList(schemaNameCbo.getValue().toString(), newValue));
                columnNameCbo.setValue(null);
            }
        });
        
        columnNameCbo.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            System.out.println("ColumnNameCombo:selected:" + newValue);

            // Only a real column choice ends the edit: the three names are written into the row's
            // current detail, then a new detail with the same names is committed.
            if(newValue != null){
                        
                // The row object is taken from the table's items at this cell's row index, because
                // the cell's own item is only the mapping.
                ObfuscationTableSequenceDetail det = getTableView().getItems().get(getTableRow().getIndex());
                        
                det.getTableColumn().schemaName = schemaNameCbo.getValue();
                det.getTableColumn().tableName = tableNameCbo.getValue();
                det.getTableColumn().columnName = columnNameCbo.getValue();
                
                System.out.println("TableColumnSelectorCell:Combos editing finished:"+det.toString());
                
                SchemaTableColumnDetail newColValue = new SchemaTableColumnDetail(schemaNameCbo.getValue(),tableNameCbo.getValue(),columnNameCbo.getValue());
                commitEdit(newColValue);
             
            }
        });
      
    }

    private String getString() {
        // An empty string for no item keeps the cell text blank instead of showing "null".
        return getItem() == null ? "" : getItem().toString();
    }
           
}
}
