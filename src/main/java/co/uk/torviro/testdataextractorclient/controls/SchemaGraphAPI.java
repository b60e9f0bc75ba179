package co.uk.torviro.testdataextractorclient.controls;

import javafx.scene.Node;

/**
 * Contract for a schema graph view. Tables are nodes and foreign keys are connectors, and both are
 * addressed by name.
 */
public interface SchemaGraphAPI {

    /**
     * this method loads up the view controller and initiates a schema based on the passed schema name
     *
     * @param schemaName
     */
    void initialiseView(String schemaName);

    /**
     * returns the Node(scene) that can be attached to other dialogs and such as required
     *
     * @return the scene returned for attaching to other classes
     */
    Node getDisplayScene();

    /**
     * Removes the displayed view from the parent
     */
    void removeView();

    /**
     * clears the current display and starts afresh
     */
    void clearGraph();

    /**
     * add a node to the graph for consideration
     *
     * @param nodeName the name of the table to display on the graph
     */
    void addNode(String nodeName);

    /**
     * update a stylistic changes to a given node
     *
     * @param nodeName
     * @param style the style to use on this node
     */
    void updateNodeStyle(String nodeName, SchemaGraphStyle style);

    /**
     * The default does nothing, so implementations that do not track styles need not override it.
     */
    default void removeNodeStyle(String nodeName, SchemaGraphStyle style) {
    }

    /**
     * add a connector to the graph to show the relationship between to table nodes
     *
     * @param connectorName - allows for the joining of foreign tables to be noted
     * @param leftNodeName  A node normally on the left hand side. usually the dependent table
     * @param rightNodeName the node on the right hand side. usually the primary table
     */
    void addConnector(String connectorName, String leftNodeName, String rightNodeName);

    /**
     * while adding elements to the display the auto layout manager can be switched off. once all the elements have
     * been added the layout manager is reenabled
     */
    void disableAutoLayout();

    /**
     * once elements have been added to the graph, the auto layout manager is enabled to organise the elements into
     * place.
     */
    void enableAutoLayout();

    /**
     * add all following changes to the Graph so they don't get shown in the display. this allows for caching of changes
     * to the display and then when all changes are completed the graph can be represented in an optimised way to the
     * UI.
     */
    void beginUpdate();

    /**
     * Ends a group of changes started with beginUpdate so that all changes are applied to the UI in one update
     * operation.
     */
    void endUpdate();

}
