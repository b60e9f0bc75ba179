package co.uk.torviro.testdataextractorclient.controls;

/**
 * GraphStyle is an encumeration of different types of nodes to be displayed on the graph. each node for example should
 * have a different edge defined as the top level base node and "node" ones paled to abstract, and another colour for
 * any nodes linked to other schemas etc
 */
public enum SchemaGraphStyle {
    /**
     * Passed to updateNodeStyle and removeNodeStyle of SchemaGraphAPI.
     */
    normalTable,
    startingTable,
    anotherSchema,
    highlightTable,
    logicalForeignKey
}
