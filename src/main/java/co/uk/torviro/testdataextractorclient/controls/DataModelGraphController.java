/*
 * Shows each database schema as a graph in its own tab of an FXML-loaded tab pane, and keeps the
 * starting-table and highlight styles on those graphs. Each tab stores its DbSchema as user data,
 * and the tab's AnchorPane content stores the SchemaGraphAPI that draws it, so each lookup goes
 * from tab to pane to graph. displayDB and displaySchema rebuild whole graphs, while
 * updateTableDetails adds one table's foreign-key links to a graph. The two "previous" fields let
 * setStartingTable and highlightTable move a single style from one table to the next.
 */
package co.uk.torviro.testdataextractorclient.controls;

import co.uk.torviro.testdataextractor.databaseModels.DatabaseModel;
import co.uk.torviro.testdataextractor.databaseModels.DbForeignKey;
import co.uk.torviro.testdataextractor.databaseModels.DbSchema;
import co.uk.torviro.testdataextractor.databaseModels.DbTable;
import co.uk.torviro.testdataextractor.project.StartingTableDetails;
import co.uk.torviro.testdataextractorclient.GraphControlActions;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.SchemaGraphControllerSimple;
import co.uk.torviro.testdataextractorclient.controls.dto.SimpleSchemaTable;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class DataModelGraphController extends VBox implements Initializable {
    /**
     * Passed only to the simple graph displayer when a new graph is built.
     */
    private GraphControlActions graphControlActions;
    /**
     * Last table given the starting-table style; that style is removed from it before the next
     * table is styled.
     */
    private StartingTableDetails previousStartingTable = null;
    /**
     * Works like previousStartingTable for the highlight style, but its graph is found by schema
     * name rather than by schema object.
     */
    private SimpleSchemaTable previousHighlightTable = null;

    @FXML
    private TabPane DbGraphTabPane;

    public DataModelGraphController(GraphControlActions graphControlActions) {
        this.graphControlActions = graphControlActions;

        // Loading with this object as controller injects DbGraphTabPane; the loaded root then
        // grows vertically to fill this box.
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fxml/controls/DataModelGraph.fxml"));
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
    }

    public void removeViews() {
        // Expects every tab to have been built by createOrGetSchemaTabAPI, which stores the graph
        // in the content pane's user data.
        for (Tab t : DbGraphTabPane.getTabs()) {
            Node content = t.getContent();
            SchemaGraphAPI sgc = (SchemaGraphAPI)content.getUserData();
            sgc.removeView();
        }
    }

    private AnchorPane createNewGraphView(Tab tab) {
        AnchorPane ap = new AnchorPane();
        tab.setContent(ap);
        return ap;
    }

    private Tab createNewTab(DbSchema dbSchema) {
        Tab tab = new Tab();

        tab.setText(dbSchema.getSchemaName());
        tab.setUserData(dbSchema);
        tab.setClosable(true);

        return tab;
    }

    public void displayDB(DatabaseModel dm) {
        for (DbSchema s : dm.getSchemaList()) {
            // Schemas with no tables are skipped, so they never get a tab.
            if (s.getSchemaTables().size() > 0) {
                displaySchema(s);
            }
        }
    }

    public void displaySchema(DbSchema dbSchema) {
        SchemaGraphAPI sgc = createOrGetSchemaTabAPI(dbSchema);

        // Clears first so a repeat call on an existing tab rebuilds the graph from the schema;
        // auto layout is enabled only after all nodes and connectors are added.
        sgc.clearGraph();
        buildGraphItemsForSchema(dbSchema, sgc);
        sgc.enableAutoLayout();
    }

    public SchemaGraphAPI createOrGetSchemaTabAPI(DbSchema dbSchema) {
        SchemaGraphAPI sgc;
        // Tabs are matched by object identity, so a different DbSchema object with the same name
        // gets a new tab of its own.
        Tab tab = lookupSchemaTab(dbSchema);

        if (tab == null) {
            sgc = buildNewAPI();
            sgc.initialiseView(dbSchema.getSchemaName());

            tab = createNewTab(dbSchema);
            AnchorPane ap = createNewGraphView(tab);

            // This user data is what getAPIforSchema and removeViews read back to find the graph.
            ap.setUserData(sgc);

            Node displayNode = sgc.getDisplayScene();
            ap.getChildren().add(displayNode);

            // Anchoring all four edges at zero makes the graph view stretch with the tab.
            AnchorPane.setTopAnchor(displayNode, 0.0);
            AnchorPane.setLeftAnchor(displayNode, 0.0);
            AnchorPane.setRightAnchor(displayNode, 0.0);
            AnchorPane.setBottomAnchor(displayNode, 0.0);

            DbGraphTabPane.getTabs().add(tab);
        } else {
            // Can return null if the tab's content is not an AnchorPane holding a graph.
            sgc = getAPIforSchema(tab);
        }

        return sgc;
    }

    public void updateTableDetails(DbTable table) {
        // Opens a tab for the table's schema if it has none; this method adds a node only for each
        // foreign-key target, plus a connector from this table to it.
        SchemaGraphAPI sgc = createOrGetSchemaTabAPI(table.getSchema());

        if (sgc != null) {
            sgc.beginUpdate();

            for (DbForeignKey fk : table.getForeignKeys()) {
                // Exceptions are caught per key, so one failing foreign key does not stop the rest
                // from being added.
                try {
                    sgc.addNode(fk.getForeignKeyTableName());
                    sgc.addConnector(fk.getForeignKeyName(), table.getTableName(), fk.getForeignKeyTableName());
                } catch (Exception e) {
                    // Ignore errors
                }
            }

            sgc.endUpdate();
        }
    }

    public Node getPrintableArea() {
        // Returns the whole control, tab headers included, not just the graph in the selected tab.
        return this;
    }

    private Tab lookupSchemaTab(DbSchema dbSchema) {
        Tab tab = null;

        for (Tab t : DbGraphTabPane.getTabs()) {
            // Identity comparison, not equals; the first matching tab is returned.
            if (t.getUserData() == dbSchema) {
                tab = t;
                break;
            }
        }

        return tab;
    }

    private Tab lookupSchemaTab(String schemaName) {
        Tab tab = null;

        for (Tab t : DbGraphTabPane.getTabs()) {
            // Assumes each tab's user data is a DbSchema, as createNewTab sets it.
            DbSchema dbSchema = (DbSchema)t.getUserData();
            if (dbSchema.getSchemaName().equals(schemaName)) {
                tab = t;
                break;
            }
        }

        return tab;
    }

    private SchemaGraphAPI getAPIforSchema(Tab tab) {
        SchemaGraphAPI sgc = null;

        Object o = tab.getContent();
        if (o instanceof AnchorPane) {
            AnchorPane ap = (AnchorPane)o;
            Object potentialSGC = ap.getUserData();

            if (potentialSGC instanceof SchemaGraphAPI) {
                sgc = (SchemaGraphAPI)potentialSGC;
            }
        }

        return sgc;
    }

    /**
     * Returns null when the schema has no tab yet; unlike createOrGetSchemaTabAPI it never creates
     * one.
     */
    private SchemaGraphAPI getAPIforSchema(DbSchema dbSchema) {
        SchemaGraphAPI sgc = null;

        Tab t = lookupSchemaTab(dbSchema);

        Object o = t == null ? null : t.getContent();
        if (o instanceof AnchorPane) {
            AnchorPane ap = (AnchorPane)o;
            Object potentialSGC = ap.getUserData();

            if (potentialSGC instanceof SchemaGraphAPI) {
                sgc = (SchemaGraphAPI)potentialSGC;
            }
        }

        return sgc;
    }

    /**
     * Name-based lookup, used for highlights because a SimpleSchemaTable carries only a schema
     * name.
     */
    private SchemaGraphAPI getAPIforSchema(String schemaName) {
        SchemaGraphAPI sgc = null;

        Tab t = lookupSchemaTab(schemaName);
        if (t != null) {
            Object o = t.getContent();
            if (o != null && o instanceof AnchorPane) {
                AnchorPane ap = (AnchorPane)o;

                Object potentialSGC = ap.getUserData();

                if (potentialSGC instanceof SchemaGraphAPI) {
                    sgc = (SchemaGraphAPI)potentialSGC;
                }
            }
        }

        return sgc;
    }

    private void buildGraphItemsForSchema(DbSchema dbSchema, SchemaGraphAPI sgc) {
        if (dbSchema != null) {
            sgc.beginUpdate();

            // All table nodes are added in a first pass, so the connector pass below can link to
            // tables that come later in the list.
            for (DbTable t : dbSchema.getSchemaTables()) {
                sgc.addNode(t.getTableName());

                // A table listed in this schema whose own schema is a different object gets the
                // other-schema style.
                if (t.getSchema() != dbSchema) {
                    sgc.updateNodeStyle(t.getTableName(), SchemaGraphStyle.anotherSchema);
                }
            }

            for (DbTable t : dbSchema.getSchemaTables()) {
                for (DbForeignKey fk : t.getForeignKeys()) {
                    try {
                        // Any exception from adding a connector is dropped, so one failing key
                        // does not stop the rest of the schema from being drawn.
                        sgc.addConnector(fk.getForeignKeyName(), t.getTableName(), fk.getForeignKeyTableName());
                    } catch (Exception e) {
                        // Ignore errors
                    }
                }
            }

            sgc.endUpdate();
        }
    }

    private SchemaGraphAPI buildNewAPI() {
        SchemaGraphAPI newAPI = null;

        // The "graph.displayer" system property picks the implementation, defaulting to "smpl";
        // any value other than "tde" or "smpl" leaves the result null.
        String schemaDisplayer = System.getProperty("graph.displayer", "smpl");

        switch (schemaDisplayer) {
            case "tde":
                newAPI = new SchemaGraphController();
                break;

            case "smpl":
                newAPI = new SchemaGraphControllerSimple(graphControlActions);
                break;

            default:
                break;
        }

        return newAPI;
    }

    public void setStartingTable(StartingTableDetails table) {
        if (previousStartingTable != null) {
            SchemaGraphAPI sgc = getAPIforSchema(previousStartingTable.getSchema());
            // A closed tab takes its graph, and the style, with it.
            if (sgc != null) {
                sgc.removeNodeStyle(previousStartingTable.getTableName(), SchemaGraphStyle.startingTable);
            }
        }

        // The new style goes only onto a schema that already has a tab; if none is found,
        // previousStartingTable keeps naming the old table even though its style was just removed.
        SchemaGraphAPI sgc = getAPIforSchema(table.getSchema());
        if (sgc != null) {
            sgc.updateNodeStyle(table.getTableName(), SchemaGraphStyle.startingTable);
            previousStartingTable = table;
        }
    }

    public void highlightTable(SimpleSchemaTable table) {
        if (previousHighlightTable != null) {
            // Same move-the-style steps as setStartingTable, but graphs are found by schema name,
            // so the first tab whose schema has that name is used.
            SchemaGraphAPI sgc = getAPIforSchema(previousHighlightTable.getSchemaName());
            if (sgc != null) {
                sgc.removeNodeStyle(previousHighlightTable.getTableName(), SchemaGraphStyle.highlightTable);
            }
        }

        SchemaGraphAPI sgc = getAPIforSchema(table.getSchemaName());
        if (sgc != null) {
            sgc.updateNodeStyle(table.getTableName(), SchemaGraphStyle.highlightTable);
            previousHighlightTable = table;
        }
    }
}
