/*
 * A JavaFX control that loads its own FXML layout and shows a project's database connection
 * entries in a table. Users add, edit or remove entries through a per-row context menu and an add
 * button. The constructor loads the FXML with this object as controller, so initialize runs during
 * construction to bind the columns and install the row factory. Add and edit both open a
 * SourceTargetConfiguratorDialog and, on OK, hand the result to the callback set by setCallback;
 * edits are also written into the row's item, while add inserts no row itself. The rows live in
 * one observable list that showDatabaseList or updateDatabaseList replace wholesale.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.DbConn.DatabaseConnectionDetails;
import co.uk.torviro.testdataextractorclient.MainClientFXMLController;
import co.uk.torviro.testdataextractorclient.controls.dto.NewDatabaseDetailsCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDatabaseDetail;
import co.uk.torviro.testdataextractorclient.converters.DatabaseDetailsConverter;
import co.uk.torviro.testdataextractorclient.dialogs.SourceTargetConfiguratorDialog;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class ProjectDatabaseDetailsListController extends VBox implements Initializable {

    /**
     * Listener for add, edit and remove; it may be null and every use checks for that. Without it,
     * add has no effect, while edit still updates the row and remove still drops it.
     */
    private NewDatabaseDetailsCallback newCallback;

    /**
     * Bound to the table in initialize and never reassigned, only cleared and refilled, so the
     * binding stays valid.
     */
    private ObservableList<ProjectDatabaseDetail> databaseDetailsList = FXCollections.observableArrayList();
    @FXML
    private TableView<ProjectDatabaseDetail> databaseDetailsTable;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> NameColumn;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> DatabaseNameColumn;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> DatabaseTypeColumn;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> DatabaseHostColumn;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> DatabasePortColumn;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> UserNameColumn;
    @FXML
    private TableColumn<ProjectDatabaseDetail, String> DirectoryNameColumn;
    @FXML
    private Button buttonAdd;

    /**
     * FXML handler for the add button; it shares doAddButtonClicked with the "New" context menu
     * item.
     */
    @FXML
    void AddButtonClicked(ActionEvent event) {
        doAddButtonClicked();
    }

    /**
     * This control displays a list of databases associated with the project. The rows are filled from the
     * collection that is bound to the table in the initialise call.
     */
    public ProjectDatabaseDetailsListController() {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/ProjectDatabaseDetailsList.fxml"));
        // With this instance as controller, load injects the @FXML fields here and then calls
        // initialize.
        fxmlLoader.setController(this);

        try {
            Node root = fxmlLoader.load();
            this.getChildren().add(root);
            // Lets the loaded root take all spare vertical space so the table fills the control's
            // height.
            VBox.setVgrow(root, Priority.ALWAYS);
        } catch (IOException exception) {
            // Wraps the checked exception so a layout that fails to load aborts construction
            // without the caller handling IOException.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Called to initialize a controller after its root element has been completely processed.
     *
     * @param location The location used to resolve relative paths for the root object, or <tt>null</tt> if the location
     *                 is not known.
     * @param resources The resources used to localize the root object, or <tt>null</tt> if the root object was not
     *                 localized.
     */
    public void initialize(URL location, ResourceBundle resources) {
        // Each column reads a property of the row's item, so cells follow later changes to those
        // properties, such as an in-place edit.
        NameColumn.setCellValueFactory(
                cellData -> cellData.getValue().databaseDetailNameProperty());
        DatabaseHostColumn.setCellValueFactory(
                cellData -> cellData.getValue().databaseHostProperty());
        DatabasePortColumn.setCellValueFactory(
                cellData -> cellData.getValue().databasePortProperty());
        DatabaseNameColumn.setCellValueFactory(
                cellData -> cellData.getValue().databaseNameProperty());
        UserNameColumn.setCellValueFactory(
                cellData -> cellData.getValue().userNameProperty());
        DirectoryNameColumn.setCellValueFactory(
                cellData -> cellData.getValue().databaseDirectoryProperty());
        DatabaseTypeColumn.setCellValueFactory(
                cellData -> cellData.getValue().databaseTypeProperty());

        // Rows come from databaseDetailsList, so changes to that list appear in the table.
        databaseDetailsTable.setItems(databaseDetailsList);

        //DB table edit events
        databaseDetailsTable.setRowFactory(new Callback<TableView<ProjectDatabaseDetail>, TableRow<ProjectDatabaseDetail>>() {

            // The table calls this for each row it creates. Handlers read row.getItem() at click
            // time because a row is reused for different items as the table scrolls, and an empty
            // filler row has none.
            public TableRow<ProjectDatabaseDetail> call(TableView<ProjectDatabaseDetail> tableView
            ) {
                final TableRow<ProjectDatabaseDetail> row = new TableRow<>();
                final ContextMenu rowMenu = new ContextMenu();

                MenuItem editItem = new MenuItem("Edit");
                editItem.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        //The project detail connection to be updated
                        ProjectDatabaseDetail projDbDets = row.getItem();
                        // An empty row below the entries has nothing to edit.
                        if (projDbDets == null) {
                            return;
                        }

                        SourceTargetConfiguratorDialog configuratorDialog = new SourceTargetConfiguratorDialog();

                        //map the project details into a database connection model
                        DatabaseConnectionDetails dbConnDets = DatabaseDetailsConverter.convertTo(projDbDets);
                        try {
                            configuratorDialog.setDetails(dbConnDets);

                            // showAndWait blocks until the dialog closes; an empty result or any
                            // button other than OK leaves the row unchanged.
                            configuratorDialog.showAndWait().ifPresent((ButtonType response) -> {
                                if (response == ButtonType.OK) {
                                    try {
                                        //if there is a callback listener then tell it that the details in the model
                                        //have changed. This way any listeners can change accordingly.
                                        if (newCallback != null) {
                                            // The callback runs before the item is updated, so it
                                            // receives the old item together with the new details.
                                            newCallback.updateDatabaseDetails(projDbDets,
                                                                              configuratorDialog.
                                                                                      getDetails());
                                        }

                                        // Copies the dialog's details into the existing item in
                                        // place, so the row keeps its position in the list.
                                        DatabaseDetailsConverter.update(projDbDets, configuratorDialog.getDetails());
                                    } catch (Exception ex) {
                                        // Failures in the callback or update are logged under
                                        // MainClientFXMLController's logger name, and the row may
                                        // be left partly changed.
                                        Logger.getLogger(MainClientFXMLController.class.getName()).
                                                log(Level.SEVERE, null, ex);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            Logger.getLogger(ProjectDatabaseDetailsListController.class.getName()).
                                    log(Level.SEVERE, null, ex);
                        }
                    }

                });

                MenuItem addItem = new MenuItem("New");
                addItem.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        
                        // Runs the same flow as the add button; which row was clicked plays no
                        // part.
                        doAddButtonClicked();

                    }
                });
                
                MenuItem removeItem = new MenuItem("Remove");
                removeItem.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        //The project detail connection to be removed
                        ProjectDatabaseDetail projDbDets = row.getItem();
                        // An empty filler row has nothing to remove.
                        if (projDbDets == null) {
                            return;
                        }
                        
                        //if there is a callback listener then call it
                        if (newCallback != null) {
                            // Unlike edit, which passes the row item, the callback here gets a
                            // converted DatabaseConnectionDetails.
                            DatabaseConnectionDetails dbConnDets = DatabaseDetailsConverter.convertTo(projDbDets);

                            newCallback.removeDatabaseDetails(dbConnDets);
                        }                        
                        // The table's items are databaseDetailsList, so this removes the entry
                        // from the backing list. It happens after the callback and even when there
                        // is none.
                        databaseDetailsTable.getItems().remove(projDbDets);

                    }
                });                
                // Each row gets all three items, including on empty rows, where Edit and Remove
                // return early.
                rowMenu.getItems().addAll(editItem, addItem, removeItem);

                row.setContextMenu(rowMenu);
                return row;
            }

        });
    }

    /**
     * Opens the configurator for a new entry and on OK gives the result to the callback. The table
     * is left untouched, so a new row appears only if the callback refreshes the list.
     */
    private void doAddButtonClicked() {
        // Writes to standard output, not to the logger used elsewhere.
        System.out.println("Button Add clicked");

        var configuratorDialog = new SourceTargetConfiguratorDialog();

        try {
            // Unlike edit, no existing details are passed to the dialog.
            configuratorDialog.setDetails(null);

            configuratorDialog.showAndWait().ifPresent((ButtonType response) -> {
                if (response == ButtonType.OK) {
                    //Pass the new details on to the callback listener
                    try {
                        if (newCallback != null) {
                            // Passes this control along with the new details, so the callback has
                            // a reference to this control.
                            newCallback.addDataBaseDetails(configuratorDialog.getDetails(), this);
                        }
                    } catch (Exception ex) {
                        // A failing callback is logged and the entered details are discarded.
                        Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
        } catch (Exception ex) {
            Logger.getLogger(MainClientFXMLController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Replaces all rows. Clearing first means a null dbList leaves the table empty before addAll
     * throws.
     */
    public void showDatabaseList(ArrayList<ProjectDatabaseDetail> dbList) {
        databaseDetailsList.clear();
        databaseDetailsList.addAll(dbList);
    }

    public void setCallback(NewDatabaseDetailsCallback callbackDets) {
        // Replaces any earlier listener; passing null turns off add and the callback
        // notifications.
        newCallback = callbackDets;
    }

    /**
     * Same effect as showDatabaseList: the rows are fully replaced by the given list.
     */
    public void updateDatabaseList(ArrayList<ProjectDatabaseDetail> dbList) {
        //clear current list and replace with incoming versions.
        databaseDetailsList.clear();
        databaseDetailsList.addAll(dbList);

    }

}
