package co.uk.torviro.testdataextractorclient.controls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

/**
 * The aim of this controller is to show a node map representing the database tables and their linkages as a graph.
 * <p>
 * The vertices are Tables and the edges (arcs) are the Foreign Keys linking tables.
 * <p>
 * This controller holds maps of (JavaFX) NodeShapes and the edges attached to them.
 */
@Deprecated
public class SchemaGraphController extends Group implements SchemaGraphAPI {

    /**
     * An inner class, so it reads nodeList and edgeList and changes this Group's children
     * directly.
     */
    private final GraphLayoutManager layoutManager;

    /**
     * Keyed by name, so adding a node with an existing name replaces the map entry. The old shape
     * stays among the Group's children, because placeNode only adds.
     */
    private final Map<String, NodeDisplayShape> nodeList = new HashMap<>();
    private final Map<String, EdgeDisplayShape> edgeList = new HashMap<>();

    public SchemaGraphController() {
        layoutManager = new GraphLayoutManager();
    }

    @Override
    public Node getDisplayScene() {
        // The controller is itself the Group, so it is the node to attach.
        return this;
    }

    @Override
    public void removeView() {

    }

    @Override
    public void clearGraph() {
        // Empties the Group's children and resets the start position to 200,200. The connectors go
        // with the nodes.
        layoutManager.initLayout();
        nodeList.clear();
        edgeList.clear();
    }

    @Override
    public void disableAutoLayout() {
        //todo link up the layoutManager to clear its position counters and disable placement changes until
        //all the nodes have been added to the map.
        //. enableAutoLayout will start it off again.
    }

    /**
     * This will place all the nodes at their respective positions as per the edge map
     */
    @Override
    public void enableAutoLayout() {
        // Positions come only from edges, so connectors should be added before this is called.
        // Nodes with no edges stay where placeNode put them.
        layoutManager.traverseAllNodesToPlace();
    }

    @Override
    public void addNode(String name) {
        // The node is put in nodeList before placement, so placeNode's size check already counts
        // it.
        NodeDisplayShape node = new NodeDisplayShape(name);
        //add the node to the node list of the graph.
        nodeList.put(name, node);

        //ask the layout manager to place the node somewhere sensible on the map
        layoutManager.placeNode(node);
    }

    @Override
    public void updateNodeStyle(String nodeName, SchemaGraphStyle style) {

    }

    //TODO:remove a node from the graph
    public void removeNode(String name) {
    }

    public void addEdge(String name, String leftNodeName, String rightNodeName) {
        // Edges only go into edgeList. No shape is added to the Group and no layout runs until
        // enableAutoLayout.
        EdgeDisplayShape edge = new EdgeDisplayShape(leftNodeName, rightNodeName);

        //add the edge to the edge list of the graph.
        edgeList.put(name, edge);
    }

    @Override
    public void addConnector(String connectorName, String leftNodeName, String rightNodeName) {
        addEdge(connectorName, leftNodeName, rightNodeName);
    }

    private List<NodeDisplayShape> getConnectedNodes(String nodeName) {
        List<NodeDisplayShape> connectedNodes = new ArrayList<>();
        edgeList.forEach((k, v) -> {
            if (v.getLeftNodeName().equals(nodeName)) {
                // Adds null if the right node was never added with addNode.
                connectedNodes.add(nodeList.get(v.getRightNodeName()));
            }
        });

        return connectedNodes;
    }

    private List<EdgeDisplayShape> getConnectedEdges(String nodeName) {
        List<EdgeDisplayShape> connectedEdges = new ArrayList<>();
        edgeList.forEach((k, v) -> {
            if (v.getLeftNodeName().equals(nodeName)) {
                connectedEdges.add(v);
            }
        });

        return connectedEdges;
    }

    @Deprecated
    public void setUp(AnchorPane ap) {
        //create a shape(circle?)
        Circle redCircle = createCircle(100, 50, 30, Color.RED);
                
        //add the shape to the pane for display
        ap.getChildren().add(redCircle);
        
    }

    /**
     * Creates a circle with a hand cursor
     *
     * @param x
     * @param y
     * @param r
     * @param color
     * @return
     */
    private Circle createCircle(double x, double y, double r, Color color) {
        Circle circle = new Circle(x, y, r, color);
        circle.setCursor(Cursor.HAND);
        
        return circle;
    }

    /**
     * this method loads up the view controller and initiates a schema based on the passed schema name
     *
     * @param schemaName
     */
    @Override
    public void initialiseView(String schemaName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void beginUpdate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void endUpdate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A table vertex, drawn as a 20x20 outlined rectangle and positioned through layoutX and
     * layoutY.
     */
    private class NodeDisplayShape {

        private String attribute = "";
        private Shape displayableShape;
        private String nodeName;

        public NodeDisplayShape(String name) {
            nodeName = name;
            buildDisplayShape();
        }

        public Shape getNodeShape() {
            return this.displayableShape;
        }

        /**
         * Creates the shape to be displayed on the Node map. This can be any of the JavaFx shapes, but in this case it
         * will look for a table to be represented as a rectangle
         */
        public void buildDisplayShape() {
            Rectangle nodeShape = new Rectangle();
            nodeShape.setWidth(20.0);
            nodeShape.setHeight(20.0);
            nodeShape.setFill(Color.TRANSPARENT);
            nodeShape.setStroke(Color.RED);
            nodeShape.setStrokeWidth(5.0);

            nodeShape.setCursor(Cursor.HAND);

            this.displayableShape = nodeShape;
        }

        /**
         * Layout code treats an X of exactly 0.0 as not yet placed, which is also where a new
         * shape starts.
         */
        public void setX(Double x) {
            this.displayableShape.setLayoutX(x);
        }

        public Double getX() {
            return this.displayableShape.getLayoutX();
        }

        public void setY(Double y) {
            this.displayableShape.setLayoutY(y);
        }

        public Double getY() {
            return this.displayableShape.getLayoutY();
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        @Override
        public String toString() {
            return "Node:" + nodeName;
        }
    }

    private class EdgeDisplayShape {

        private String attribute = "";
        private Shape displayableShape;
        private final String rightNodeName;

        private final String leftNodeName;

        private String edgeName;

        public EdgeDisplayShape(String leftNodeName, String rightNodeName) {
            this.leftNodeName = leftNodeName;
            this.rightNodeName = rightNodeName;

            buildDisplayShape();
        }

        public Shape getNodeShape() {
            return this.displayableShape;
        }

        /**
         * Creates the shape to be displayed on the Node map for a link between tables, represented as an arc
         */
        public void buildDisplayShape() {
            Arc nodeShape = new Arc();
            nodeShape.setFill(Color.TRANSPARENT);
            nodeShape.setStroke(Color.BLUE);
            nodeShape.setStrokeWidth(2.0);

            nodeShape.setCursor(Cursor.HAND);

            this.displayableShape = nodeShape;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getRightNodeName() {
            return rightNodeName;
        }

        public String getLeftNodeName() {
            return leftNodeName;
        }

        public String getEdgeName() {
            return edgeName;
        }
    }

    //lays out the nodes in association with the edges put in place by the user selections
    //to help make the data visualisation look nice and neat.
    private class GraphLayoutManager {

        //the fixed starting position of the graph
        double startingXPos = 200.0;
        /**
         * Origin for the next unplaced cluster. getNextStartingPos moves it by 200 on both axes
         * after each one.
         */
        double startingYPos = 200.0;

        public GraphLayoutManager() {
        }

        public void initLayout() {
            //clear the entire display
            SchemaGraphController.this.getChildren().clear();

            //reset the starting position to the default point 
            this.startingXPos = 200.0;
            this.startingYPos = 200.0;
        }

        /**
         * Move the position of the graph to the next position away. If we have started at 200-200 then all graphs should
         * be 400-400 then 600-600 and so on. Each new graph is separate from the others
         */
        public void getNextStartingPos() {
            // For example, 200,200 becomes 400,400, then 600,600, so separate clusters step down
            // the diagonal.
            this.startingXPos = this.startingXPos + 200;
            this.startingYPos = this.startingYPos + 200;
        }

        /**
         * place a node on the canvas(Group). While fewer than two nodes are in the graph the node is reset to 0-0.
         *
         * @param node
         */
        public void placeNode(NodeDisplayShape node) {
            // nodeList already holds the node being placed, so this runs only for the first node.
            // A new shape is at 0,0 already.
            if (SchemaGraphController.this.nodeList.size() < 2) {
                node.setX(0.0);
                node.setY(0.0);
            }
            //add the shape node to the graph for display
            getChildren().add(node.getNodeShape());

        }

        /**
         * place a link on the canvas(Group) by laying out the nodes connected to its left node
         *
         * @param edge
         */
        public void placeEdge(EdgeDisplayShape edge) {
            //put the left node in the centre of the display panel
            layoutConnectedNodes(SchemaGraphController.this.nodeList.get(edge.leftNodeName));

        }

        public void oldLayoutConnectedNodes(NodeDisplayShape node) {
            List<NodeDisplayShape> connNodes = SchemaGraphController.this.getConnectedNodes(node.nodeName);

            System.out.println("Laying out node:" + node.nodeName);
            //we now have a list of connected right hand nodes.
            //work out the interval angle to show them all around the starting point

            //i need to know next centre position to start and what node is already
            //in that position -- even easier -- if i store the starting position in 
            //the node shape then i know whether to move it and where to put the nodes
            //around it to avoid other nodes and links.
            double degreesPerEdge = 360.0 / connNodes.size();
            double startingAngle = 0;
            double edgeAngle = startingAngle + 0.0;
            double edgeLength = 100;

            //if we are starting at a new position then the node is still at 0-0 
            if (node.getX() == 0.0) {
                node.setX(this.startingXPos);
                node.setY(this.startingYPos);
                getNextStartingPos();
            } else {
                //otherwise we are moving the locus of the next set of nodes
                //to this nodes position so the diagram flows it out neatly         
                this.startingXPos = node.getX();
                this.startingYPos = node.getY();
            }

            System.out.println("Layout starts " + this.startingXPos + ", " + this.startingYPos);
            for (NodeDisplayShape n : connNodes) {
                System.out.println("arranging node:" + n.nodeName);
                if (n.getX() == 0.0) {

                    //get the trig positions based on a -> edge count and move the node
                    double angledPosX = this.startingXPos + Math.cos(Math.toRadians(edgeAngle)) * edgeLength;
                    double angledPosY = this.startingYPos + Math.sin(Math.toRadians(edgeAngle)) * edgeLength;

                    n.setX(angledPosX);
                    n.setY(angledPosY);
                }

                edgeAngle = edgeAngle + degreesPerEdge;
            }

        }

        /**
         * Places the right hand nodes of all edges leaving the given node in a circle around it
         *
         * @param node
         */
        public void layoutConnectedNodes(NodeDisplayShape node) {
            List<EdgeDisplayShape> connEdges = SchemaGraphController.this.getConnectedEdges(node.nodeName);

            System.out.println("Laying out node:" + node.nodeName);
            //we now have a list of connected right hand nodes.
            //work out the interval angle to show them all around the starting point

            //i need to know next centre position to start and what node is already
            //in that position -- even easier -- if i store the starting position in 
            //the node shape then i know whether to move it and where to put the nodes
            //around it to avoid other nodes and links.
            double degreesPerEdge = 360.0 / connEdges.size();
            // Example with 4 edges: degreesPerEdge is 90, so right nodes go at 0, 90, 180 and 270
            // degrees, 100 px from the centre. The first lands at (x+100, y) and the second at (x,
            // y+100). With 0 edges the division gives Infinity, but the loop never runs.
            double startingAngle = 0;
            double edgeAngle = startingAngle + 0.0;
            double edgeLength = 100;

            //if we are starting at a new position then the node is still at 0-0 
            if (node.getX() == 0.0) {
                // An unplaced node takes the current start position, and the start moves on by
                // 200,200 for the next cluster.
                node.setX(this.startingXPos);
                node.setY(this.startingYPos);
                getNextStartingPos();
            } else {
                //otherwise we are moving the locus of the next set of nodes
                //to this nodes position so the diagram flows it out neatly      
                this.startingXPos = node.getX();
                // An already placed node becomes the centre, and later unplaced clusters continue
                // from its position, not from the grid.
                this.startingYPos = node.getY();
            }

            System.out.println("Layout starts " + this.startingXPos + ", " + this.startingYPos);
            for (EdgeDisplayShape e : connEdges) {
                System.out.println("arranging node:" + e.edgeName);
                // Null if the edge names a right node that was never added with addNode; the getX
                // call below then throws.
                NodeDisplayShape n = SchemaGraphController.this.nodeList.get(e.rightNodeName);

                // Placed nodes keep their position. The angle still advances, so the remaining
                // nodes keep their even spacing.
                if (n.getX() == 0.0) {

                    //get the trig positions based on a -> edge count and move the node
                    double angledPosX = this.startingXPos + Math.cos(Math.toRadians(edgeAngle)) * edgeLength;
                    // JavaFX Y grows downward, so increasing angles go clockwise on screen.
                    double angledPosY = this.startingYPos + Math.sin(Math.toRadians(edgeAngle)) * edgeLength;

                    n.setX(angledPosX);
                    n.setY(angledPosY);
                }

                edgeAngle = edgeAngle + degreesPerEdge;
            }

        }

        /**
         * Traverses all the edges and places the nodes in suitable places in the display grid
         */
        public void traverseAllNodesToPlace() {
            //find an edge in the edges list
            SchemaGraphController.this.edgeList.forEach((k, v) -> {
                //get the left hand node and layout all it's connected edges to it
                layoutConnectedNodes(SchemaGraphController.this.nodeList.get(v.leftNodeName));

            });
        }

    }
}
