/*
 * Shows one database table's columns, primary key and foreign keys in a resizable dialog whose
 * only content is a TableDetailsController. Both constructors set the window icon, a title and
 * header naming schema.table, and a single FINISH button. Only the DbTable constructor then fills
 * the controller through updateDetails, which converts each part of the table with
 * DbTableConvertor before handing it to the controller.
 */
package co.uk.torviro.testdataextractorclient.dialogs;

import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractorclient.controls.TableDetailsController;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;
import co.uk.torviro.testdataextractorclient.converters.DbTableConvertor;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class TableDetailsDialog extends Dialog<ButtonType> {

    /**
     * Created with the dialog and set as the pane content in both constructors, so updateDetails
     * always writes into the view the dialog is showing.
     */
    private TableDetailsController tableDetailsCtrl = new TableDetailsController();

    public TableDetailsDialog(DbTable table) {
        this.setResizable(true);
        
        getDialogPane().setContent(tableDetailsCtrl);
        
        // The cast relies on the dialog pane already sitting in a scene whose window is a Stage;
        // the icon is loaded from the classpath resource each time a dialog is built.
        Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
        
        // Set the title and header
        setHeaderText("Table Details : " + table.getSchemaName() + "." + table.getTableName() + " Comments:" + table.getTableComments());
        setTitle("Table Details" + table.getSchemaName() + "." + table.getTableName());

        // Add buttons
        getDialogPane().getButtonTypes().addAll(ButtonType.FINISH);

        if(table !=null)
        {
            updateDetails(table);
        }
    }
    
    /**
     * Sets up the title, header and button only; the table view stays empty until updateDetails is
     * called with a DbTable.
     */
    public TableDetailsDialog(SimpleSchemaTable requestedTable) {
        this.setResizable(true);
        
        getDialogPane().setContent(tableDetailsCtrl);
        
        Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(new Image(this.getClass().getResource("/images/icon.png").toString()));
        
        // Set the title and header
        setHeaderText("Table Details : " + requestedTable.getSchemaName() + "." + requestedTable.getTableName());
        setTitle("Table Details" + requestedTable.getSchemaName() + "." + requestedTable.getTableName());

        // Add buttons
        getDialogPane().getButtonTypes().addAll(ButtonType.FINISH);

    }

    
    /**
     * Converts the table's columns, primary key and foreign keys in that order through
     * DbTableConvertor and passes each converted result to the shared controller.
     */
    public void updateDetails(DbTable table)
    {
        tableDetailsCtrl.showTableDetailsColumns(DbTableConvertor.convertColumns(table.getColumns()));
        tableDetailsCtrl.showTableDetailsFK(DbTableConvertor.convertPrimaryKey(table.getPrimaryKey()));
        tableDetailsCtrl.showTableDetailsFK(DbTableConvertor.convertFkeys(table.getForeignKeys())); 
    }
}
