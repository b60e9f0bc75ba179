/*
 * A JavaFX control that loads its layout from an FXML resource and shows a database picker above a
 * tree of schemas and their tables. Callers fill the picker with updateDatabaseList and the tree
 * with updateSchemaList or updateSchemaTableList. Picker choices, tree selections and context-menu
 * actions go to the SchemaTreeViewCallback given to setSchemaCallbackInterface. The cells share
 * one context menu, whose items are enabled by the kind of node right-clicked and rebound to that
 * node each time. A stored starting table is drawn highlighted, and typed keys move the selection
 * forward to the next node whose name starts with the key.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractorclient.controls.dto.ProjectDatabaseDetail;
import co.uk.torviro.testdataextractorclient.controls.dto.SchemaTreeViewCallback;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.TextFieldTreeCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class SchemaTreeViewController extends VBox implements Initializable {

    @FXML
    private TreeView<Object> schemaTreeView;
    @FXML
    private ComboBox<ProjectDatabaseDetail> cmboDatabaseInstancePicker;

    /**
     * This is a single Node, used both as the root item's graphic and as the graphic getItemImage
     * returns for String values. Schemas and tables instead get a new ImageView over a shared
     * Image for each cell.
     */
    private final Node schemaIcon = new ImageView(
            new Image(getClass().getResourceAsStream("/images/schemas.png")));

    private final Image tableIconImage = new Image(getClass().getResourceAsStream("/images/database_table.png"));

    private final Image schemaIconImage = new Image(getClass().getResourceAsStream("/images/database_schema.png"));

    /**
     * Root value is the String "Schemas", its children hold DbSchema values and theirs hold
     * DbTable values. Values are typed Object, so the converter, cells and handlers all branch
     * with instanceof.
     */
    private TreeItem<Object> schemaRootNode = new TreeItem<>("Schemas", schemaIcon);
    /**
     * Bound to the picker in initialiseDatabasePicker, so replacing its contents in
     * updateDatabaseList updates the picker directly.
     */
    private ObservableList<ProjectDatabaseDetail> databaseDetailsList = FXCollections.observableArrayList();
    private SchemaTreeViewCallback schemaCallbackInterface;
    /**
     * Null until setStartingTable is called; every cell's updateItem compares its table against
     * it.
     */
    private SimpleSchemaTable startingTableDetails;

    /**
     * Action handler named in the FXML for the picker.
     */
    @FXML
    void cmboDBInstanceSelected(ActionEvent event) {
        databaseInstanceSelected(event);
    }

    /**
     * Stored for updateItem to highlight the matching table cell; startingTable must not be null.
     * The tree is redrawn when it shows the table, so that the mark shows at once.
     */
    public void setStartingTable(SimpleSchemaTable startingTable) {
        startingTableDetails = startingTable;
        // The table is stored even when the lookup fails, so cells drawn later still compare
        // against it; the lookup only decides whether to redraw now.
        var treeItem = findSchemaTableTreeItem(startingTable.getSchemaName(), startingTable.getTableName());
        if (treeItem != null) {
            // refresh makes every visible cell run updateItem again, which applies or removes the
            // highlight.
            schemaTreeView.refresh();
        }
    }

    public SchemaTreeViewController() {
        // With this object as controller, load() injects the @FXML fields and calls initialize
        // before returning; the loaded root becomes the VBox's child and grows to fill its height.
        FXMLLoader fxmlLoader = new FXMLLoader(
                getClass().getResource(
                        "/fxml/controls/SchemaBrowser.fxml"));
        fxmlLoader.setController(this);
        try {
            Node root = fxmlLoader.load();
            getChildren().add(root);
            getStyleClass().add("SchemaTreeView");
            setVgrow(root, Priority.ALWAYS);
        } catch (IOException exception) {
            // The IOException is rethrown unchecked, so a missing or broken FXML resource fails
            // construction.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Expanding the root makes the schema nodes visible as soon as they are added.
        schemaRootNode.setExpanded(true);
        schemaTreeView.setRoot(schemaRootNode);

        // The factory creates one MyContextMenu and one converter, and every cell it makes gets
        // those same two objects.
        schemaTreeView.setCellFactory(new Callback<TreeView<Object>, TreeCell<Object>>() {
            private final MyContextMenu contextMenu = new MyContextMenu();

            // Labels come from the value type: schema name, table name, or the String itself; any
            // other value gives null text.
            private final StringConverter<Object> objConverter = new StringConverter<Object>() {
                @Override
                public String toString(Object object) {
                    String rv = null;
                    if (object != null) {
                        if (object instanceof DbSchema) {
                            rv = ((DbSchema) object).getSchemaName();
                        }
                        if (object instanceof DbTable) {
                            rv = ((DbTable) object).getTableName();
                        }
                        if (object instanceof String) {
                            rv = object.toString();
                        }
                    }
                    return rv;
                }

                @Override
                public Object fromString(String string) {
                    // Committing an edit in a TextFieldTreeCell would call this and throw, so the
                    // cells must not be put into editing.
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };

            @Override
            public TreeCell<Object> call(TreeView<Object> param) {
                return new CustomTreeCell(contextMenu, objConverter);

            }
        });
        // The search starts at the sibling after the selected item, or at the first schema when
        // nothing is selected. Example: schemas alpha, beta, bravo with beta selected; typing "b"
        // selects bravo, and typing "b" again finds nothing after bravo, so the selection stays.
        schemaTreeView.setOnKeyTyped((KeyEvent event) -> {
            System.out.println("TreeView key pressed:" + event.getCharacter());
            int currSelectedIdx = schemaTreeView.getSelectionModel().getSelectedIndex();
            TreeItem<Object> currSelectedItem = schemaTreeView.getSelectionModel().getSelectedItem();
            System.out.println("TreeView current selected idx:" + currSelectedIdx);
            // Names are compared in lower case, so the typed key is too.
            TreeItem<Object> item = findNextSchemaTreeItem(
                    currSelectedItem != null ? currSelectedItem.nextSibling()
                            : schemaRootNode.getChildren().isEmpty() ? null : schemaRootNode.getChildren().get(0),
                    event.getCharacter().toLowerCase(), currSelectedIdx);
            if (item != null) {
                // The search only enters expanded nodes, so the item found has a visible row to
                // select and scroll to.
                int row = schemaTreeView.getRow(item);
                schemaTreeView.getSelectionModel().select(row);
                schemaTreeView.scrollTo(row);
            }
        });
        // Selecting a table node sends its schema and table names to highlightTableInGraph; schema
        // and root selections are ignored. The callback must be set before a table can be
        // selected.
        schemaTreeView.getSelectionModel().selectedItemProperty().addListener((
                ObservableValue<? extends TreeItem<Object>> observable,
                TreeItem<Object> oldValue,
                TreeItem<Object> newValue)
                -> {

            // Selection is cleared when the tree's children are replaced.
            if (newValue == null) {
                return;
            }
            System.out.println("SchemaTreeView::Selected Text : " + newValue.getValue());
            if (newValue.getValue() instanceof DbTable) {
                var table = (DbTable) newValue.getValue();
                SimpleSchemaTable simpleTableDets = new SimpleSchemaTable(table.getSchemaName(), table.getTableName());
                schemaCallbackInterface.highlightTableInGraph(simpleTableDets);
            }
        });
        initialiseDatabasePicker();
    }

    private void initialiseDatabasePicker() {
        // Bind the list first so later updates reach the picker.
        cmboDatabaseInstancePicker.setItems(databaseDetailsList);

        cmboDatabaseInstancePicker.setCellFactory(new Callback<ListView<ProjectDatabaseDetail>, ListCell<ProjectDatabaseDetail>>() {

            @Override
            public ListCell<ProjectDatabaseDetail> call(ListView<ProjectDatabaseDetail> param) {
                ListCell<ProjectDatabaseDetail> cell = new ListCell<ProjectDatabaseDetail>() {

                    @Override
                    protected void updateItem(ProjectDatabaseDetail item, boolean empty) {
                        // Cells are reused, so an empty cell must clear its text or it would keep
                        // the previous database name.
                        super.updateItem(item, empty);
                        if (item != null) {
                            setText(item.getDatabaseDetailName());
                        } else {
                            setText(null);
                        }
                    }
                };

                return cell;
            }
        });

    }

    /**
     * The list is replaced, not merged. selectFirst does nothing on an empty list; otherwise, when
     * it changes the picker's value, the picker's action fires and reaches
     * databaseInstanceSelected.
     */
    public void updateDatabaseList(ArrayList<ProjectDatabaseDetail> dbList) {
        databaseDetailsList.clear();
        databaseDetailsList.addAll(dbList);
        cmboDatabaseInstancePicker.getSelectionModel().selectFirst();
    }

    public void updateSchemaList(ArrayList<DbSchema> schemaList) {
        // The whole tree is rebuilt: old schema nodes and their tables go, and one node is added
        // per schema in list order.
        schemaRootNode.getChildren().clear();
        for (DbSchema s : schemaList) {
            TreeItem<Object> item = new TreeItem<Object>(s);
            schemaRootNode.getChildren().add(item);
            // The cast requires getSchemaTables to return an ArrayList or null; any other list
            // type throws ClassCastException.
            ArrayList<DbTable> tableList = (ArrayList<DbTable>) s.getSchemaTables();
            // Force added tables to show.
            if (tableList != null && !tableList.isEmpty()) {
                updateSchemaTableList(tableList);
            }
        }
    }

    public void showSelectedSchema(DbSchema schema) {
    }

    /**
     * Walks the start node, which may be null, and the siblings that follow it, and descends into
     * the children of expanded ones. It returns the first schema or table whose lower-cased name
     * starts with key, or null; it never wraps back to earlier nodes.
     */
    private TreeItem<Object> findNextSchemaTreeItem(TreeItem<Object> startingTreeNode, String key, int startingIdx) {

        TreeItem<Object> item = null;
        TreeItem<Object> depNode = startingTreeNode;
        while (depNode != null) {

            Object obj = depNode.getValue();
            if (obj instanceof DbSchema) {
                DbSchema s = (DbSchema) obj;
                // Schema and table names are lower-cased before the prefix test; the root's String
                // value matches neither branch and is only passed through.
                if (s.getSchemaName()
                        .toLowerCase()
                        .startsWith(key)) {
                    item = depNode;
                    break;
                }
            }
            if (obj instanceof DbTable) {
                DbTable t = (DbTable) obj;
                if (t.getTableName()
                        .toLowerCase()
                        .startsWith(key)) {
                    item = depNode;
                    break;
                }
            }
            // The descent is depth first. Example: with sales expanded over orders and refunds,
            // searching "r" from sales checks sales, orders, then refunds, and returns refunds
            // before the next schema is tried.
            if (depNode.isExpanded() && !depNode.getChildren().isEmpty()) {
                item = findNextSchemaTreeItem(depNode.getChildren().get(0), key, 0);
                if (item != null) {
                    break;
                }
            }
            depNode = depNode.nextSibling();
        }
        return item;
    }

    /**
     * The match is exact and case-sensitive; with duplicate schema names the first node wins, and
     * non-schema children are skipped.
     */
    private TreeItem<Object> findSchemaTreeItem(String schemaName) {
        TreeItem<Object> schemaNode = null;
        for (TreeItem<Object> depNode : schemaRootNode.getChildren()) {
            Object obj = depNode.getValue();
            if (!(obj instanceof DbSchema)) {
                continue;
            }
            DbSchema s = (DbSchema) obj;
            if (s.getSchemaName().contentEquals(schemaName)) {
                schemaNode = depNode;
                break;

            }
        }

        return schemaNode;
    }

    /**
     * Same search as the String version, keyed on the given schema's name.
     */
    private TreeItem<Object> findSchemaTreeItem(DbSchema schema) {
        TreeItem<Object> schemaNode = null;
        for (TreeItem<Object> depNode : schemaRootNode.getChildren()) {
            Object obj = depNode.getValue();
            if (!(obj instanceof DbSchema)) {
                continue;
            }
            DbSchema s = (DbSchema) obj;
            if (s.getSchemaName().contentEquals(schema.getSchemaName())) {
                schemaNode = depNode;
                break;

            }
        }

        return schemaNode;
    }

    /**
     * Only the direct children of the given schema node are scanned, with an exact, case-sensitive
     * name match.
     */
    private TreeItem<Object> findTableTreeItem(TreeItem<Object> treeItemSchema, String tableName) {
        TreeItem<Object> tableNode = null;
        for (TreeItem<Object> depNode : treeItemSchema.getChildren()) {
            Object obj = depNode.getValue();
            if (!(obj instanceof DbTable)) {
                continue;
            }
            DbTable t = (DbTable) obj;
            if (t.getTableName().contentEquals(tableName)) {
                tableNode = depNode;
                break;

            }
        }

        return tableNode;
    }

    /**
     * Returns null when either the schema or the table is not in the tree.
     */
    private TreeItem<Object> findSchemaTableTreeItem(String schemaName, String tableName) {
        TreeItem<Object> treeItemNode = null;

        var treeItemSchema
                = findSchemaTreeItem(schemaName);
        if (treeItemSchema != null) {

            treeItemNode = findTableTreeItem(treeItemSchema, tableName);
        }

        return treeItemNode;
    }

    /**
     * Tables are appended under the node of the first table's schema name, so every table in the
     * list lands under that one node. Existing children are kept, so calling this twice for a
     * schema lists its tables twice. When no node matches, each table is logged and skipped; an
     * empty list changes nothing.
     */
    public void updateSchemaTableList(ArrayList<DbTable> tableList
    ) {
        DbSchema showUnderSchema
                = null;
        TreeItem<Object> schemaTreeItem
                = null;
        for (DbTable table : tableList) {
            if (showUnderSchema == null) {
                showUnderSchema = table.getSchema();
                // Find schemaTreeItem, this is used to add tableLeaf later. 
                schemaTreeItem = findSchemaTreeItem(showUnderSchema.getSchemaName());
            }
            if (schemaTreeItem != null) {
                TreeItem<Object> tableLeaf = new TreeItem<>(table);
                schemaTreeItem.getChildren().add(tableLeaf);

            } else {
                System.out.println("Could not find Schema TREEITEM for " + table.getTableName());
            }

        }

    }

    /**
     * Must be set before a table is selected or a table menu action runs, as those paths call it
     * without a null check.
     */
    public void setSchemaCallbackInterface(SchemaTreeViewCallback callback) {
        this.schemaCallbackInterface = callback;
    }

    private void buildTreeWithSchemas() {
        schemaRootNode.getChildren()
                .clear();
    }

    /**
     * The picker value may be null; the callback then receives null.
     */
    private void databaseInstanceSelected(ActionEvent event) {
        // Notify the callback of the newly selected database instance.
        System.out.println("Database Instance selected:"
                + ((cmboDatabaseInstancePicker.getValue()
                        != null) ? cmboDatabaseInstancePicker.getValue()
                                .getDatabaseDetailName()
                                : ""));
        if (schemaCallbackInterface
                != null) {
            schemaCallbackInterface.databaseInstanceSelected(cmboDatabaseInstancePicker.getValue());
        }

    }

    /**
     * An inner class, so each cell reads the control's starting table, callback and picker.
     */
    public class CustomTreeCell extends TextFieldTreeCell<Object> {

        private final MyContextMenu contextMenu;

        /**
         * A null menu is rejected here, so updateItem can use the menu without checks.
         */
        public CustomTreeCell(MyContextMenu contextMenu, StringConverter<Object> converter) {
            super(converter);
            if (contextMenu == null) {
                throw new NullPointerException();
            }
            this.contextMenu = contextMenu;

            // Each right-click enables and rebinds the shared menu for this cell's item; consuming
            // the event stops it from going further up to the tree.
            setOnContextMenuRequested((ContextMenuEvent event) -> {
                prepareContextMenu(getTreeItem());
                event.consume();
            });
            this.getStyleClass()
                    .add("stvTreeItem");

        }

        /**
         * The root String enables only Refresh Schemas, a schema only Refresh Tables, and a table
         * the detail, starting, highlight and analyse items. Handlers capture item and replace
         * those of the previous right-click, so an action applies to the node last right-clicked;
         * an empty cell leaves the menu as it was.
         */
        private void prepareContextMenu(TreeItem<Object> item) {
            if (item != null) {
                if (item.getValue() instanceof String) {
                    contextMenu.getRefreshSchemaList().setDisable(false);
                } else {
                    contextMenu.getRefreshSchemaList().setDisable(true);
                }
                if (!(item.getValue() instanceof DbSchema)) {
                    contextMenu.getRefresh().setDisable(true);
                } else {
                    contextMenu.getRefresh().setDisable(false);
                }
                if (!(item.getValue() instanceof DbTable)) {
                    contextMenu.getViewTableDetails().setDisable(true);
                    contextMenu.getSetStartingTable().setDisable(true);
                    contextMenu.getHighlightTable().setDisable(true);
                    contextMenu.getAnalyseTable().setDisable(true);
                } else {
                    contextMenu.getViewTableDetails().setDisable(false);
                    contextMenu.getSetStartingTable().setDisable(false);
                    contextMenu.getHighlightTable().setDisable(false);
                    contextMenu.getAnalyseTable().setDisable(false);
                }
                // Reloads schemas for the picker's current database, the same call a new picker
                // choice makes.
                contextMenu.getRefreshSchemaList().setOnAction((t) -> {
                    if (schemaCallbackInterface != null) {

                        schemaCallbackInterface.databaseInstanceSelected(cmboDatabaseInstancePicker.getValue());
                    }
                });
                // Refresh Table list
                contextMenu.getRefresh().setOnAction((t) -> {

                    // This cast relies on Refresh Tables being enabled only for schema nodes. Old
                    // table nodes are removed before schemaSelected is called, so tables added
                    // back do not stack on old ones.
                    DbSchema schema = (DbSchema) item.getValue();
                    System.out.println("Refresh tables menu clicked=>" + schema.getSchemaName());
                    item.getChildren()
                            .clear();
                    if (schemaCallbackInterface != null) {
                        schemaCallbackInterface.schemaSelected(schema.getSchemaName());
                    }
                    // All handlers are cleared after running; the next right-click binds them
                    // again.
                    contextMenu.freeActionListeners();
                });

                contextMenu.getViewTableDetails().setOnAction((t) -> {
                    System.out.println("View Table Details menu clicked");
                    if (item.getValue() instanceof DbTable) {
                        var table = (DbTable) item.getValue();
                        SimpleSchemaTable simpleTableDets = new SimpleSchemaTable(table.getSchemaName(), table.getTableName());
                        // No null check on the callback here, so it must already be set.
                        schemaCallbackInterface.displayTableDetails(simpleTableDets);
                    }
                    contextMenu.freeActionListeners();
                });
                contextMenu.getSetStartingTable().setOnAction((t) -> {
                    System.out.println("Set Starting Table menu clicked");
                    if (item.getValue() instanceof DbTable) {
                        var table = (DbTable) item.getValue();
                        SimpleSchemaTable simpleTableDets = new SimpleSchemaTable(table.getSchemaName(), table.getTableName());
                        schemaCallbackInterface.setExtractionStartingTable(simpleTableDets);
                    }

                    contextMenu.freeActionListeners();
                });

                contextMenu.getDisplayTable().setOnAction((t) -> {
                    System.out.println("Display Table menu clicked");
                    if (item.getValue() instanceof DbTable) {
                        DbTable value = (DbTable) item.getValue();
                    }
                    contextMenu.freeActionListeners();

                });
                contextMenu.getHighlightTable().setOnAction((t) -> {
                    System.out.println("Highlight Table menu clicked");
                    if (item.getValue() instanceof DbTable) {
                        DbTable table = (DbTable) item.getValue();
                        SimpleSchemaTable simpleTableDets = new SimpleSchemaTable(table.getSchemaName(), table.getTableName());
                        schemaCallbackInterface.highlightTableInGraph(simpleTableDets);
                    }
                    contextMenu.freeActionListeners();
                });
                contextMenu.getAnalyseTable().setOnAction((t) -> {
                    System.out.println("Analyse Table menu clicked");
                    if (item.getValue() instanceof DbTable) {
                        DbTable table = (DbTable) item.getValue();
                        SimpleSchemaTable simpleTableDets = new SimpleSchemaTable(table.getSchemaName(), table.getTableName());
                        schemaCallbackInterface.analyseTable(simpleTableDets);
                    }
                    contextMenu.freeActionListeners();
                });
            }
        }

        /**
         * Each table or schema cell gets its own ImageView; the root shares schemaIcon; other
         * values get no graphic.
         */
        private Node getItemImage(Object item
        ) {
            Node itemNode = null;

            if (item instanceof DbTable) {
                itemNode = new ImageView(tableIconImage);
            }
            if (item instanceof DbSchema) {
                itemNode = new ImageView(schemaIconImage);
            }
            if (item instanceof String) {
                itemNode = schemaIcon;
            }
            return itemNode;
        }

        @Override
        public void updateItem(Object item,
                boolean empty
        ) {
            // super.updateItem sets the text through the converter before the graphic and colours
            // are chosen.
            super.updateItem(item,
                    empty);
            if (empty == false && item
                    != null) {
                setContextMenu(contextMenu.getContextMenu());
                setGraphic(getItemImage(item));
                // Highlight the starting table.
                if (item instanceof DbTable) {
                    // Names are compared ignoring case, and only when the starting table reports
                    // itself defined.
                    if (startingTableDetails != null && startingTableDetails.isTableDefined()
                            && startingTableDetails.getSchemaName()
                                    .equalsIgnoreCase(((DbTable) item).getSchemaName())
                            && startingTableDetails.getTableName()
                                    .equalsIgnoreCase(((DbTable) item).getTableName())) {
                        setTextFill(Color.CHOCOLATE);
                        setStyle("-fx-background-color: blue");
                    } else {
                        // Cells are reused, so colour and style are reset for tables that are not
                        // the starting table.
                        setTextFill(Color.BLACK);
                        setStyle("");
                    }
                } else {
                    setTextFill(Color.BLACK);
                    setStyle("");
                }

            } else {
                // Empty cells drop the graphic and styling left from an earlier item.
                setGraphic(
                        null);
                setTextFill(Color.BLACK);
                setStyle("");
            }

        }

    }

    /**
     * Owns one ContextMenu and its items; the getters hand the items out so cells can set their
     * disabled state and action handlers.
     */
    public class MyContextMenu {

        private final ContextMenu contextMenu;
        private final MenuItem refreshTableList = new MenuItem("Refresh Tables");
        private final MenuItem viewTableDetails = new MenuItem("View table details");
        private final MenuItem setStartingTable = new MenuItem("Set starting table");
        private final MenuItem displayTable;
        private final MenuItem refreshSchemaList = new MenuItem("Refresh Schemas");
        private final MenuItem highlightTable;
        private final MenuItem analyseTableMenu;

        public MyContextMenu() {
            displayTable = new MenuItem("Display table");
            highlightTable = new MenuItem("Highlight Table");
            analyseTableMenu = new MenuItem("Analyse Table");
            // Items appear in the menu in this order.
            contextMenu = new ContextMenu(
                    refreshSchemaList,
                    refreshTableList,
                    viewTableDetails,
                    setStartingTable,
                    highlightTable,
                    analyseTableMenu);
        }

        public ContextMenu getContextMenu() {
            return contextMenu;
        }

        public MenuItem getRefresh() {
            return refreshTableList;
        }

        public MenuItem getViewTableDetails() {
            return viewTableDetails;
        }

        public MenuItem getSetStartingTable() {
            return setStartingTable;
        }

        public MenuItem getDisplayTable() {
            return displayTable;
        }

        public MenuItem getRefreshSchemaList() {
            return refreshSchemaList;
        }

        public MenuItem getHighlightTable() {
            return highlightTable;
        }

        public MenuItem getAnalyseTable() {
            return analyseTableMenu;
        }

        /**
         * Clears the handler on every item, including any not placed in the menu, so nothing stays
         * bound to an old node.
         */
        public void freeActionListeners() {
            refreshTableList.setOnAction(null);
            viewTableDetails.setOnAction(null);
            setStartingTable.setOnAction(null);
            displayTable.setOnAction(null);
            refreshSchemaList.setOnAction(null);
            highlightTable.setOnAction(null);
            analyseTableMenu.setOnAction(null);

        }
    }

}
