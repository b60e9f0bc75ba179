package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cells and edges of a graph. Those added since the graph's last beginUpdate form the added
 * batch, which endUpdate merges into the lists of all.
 */
public class Model {

    private final List<Cell> allCells = new ArrayList<>();
    private final List<Cell> addedCells = new ArrayList<>();
    private final List<Edge> allEdges = new ArrayList<>();
    private final List<Edge> addedEdges = new ArrayList<>();
    private final Map<String, Cell> cellMap = new HashMap<>();

    public void clear() {
        allCells.clear();
        addedCells.clear();
        allEdges.clear();
        addedEdges.clear();
        cellMap.clear();
    }

    /**
     * An id that is already in the graph is ignored.
     */
    public void addCell(String id, CellType type) {
        if (!cellMap.containsKey(id)) {
            Cell cell = new Cell(id, type);
            cellMap.put(id, cell);
            addedCells.add(cell);
        }
    }

    public Cell findCell(String id) {
        return cellMap.get(id);
    }

    /**
     * An edge to or from a cell that is not in the graph is not added.
     */
    public void addEdge(String name, String sourceId, String targetId) {
        Cell source = cellMap.get(sourceId);
        Cell target = cellMap.get(targetId);
        if (source != null && target != null) {
            addedEdges.add(new Edge(name, source, target));
        }
    }

    public List<Cell> getAllCells() {
        return allCells;
    }

    public List<Cell> getAddedCells() {
        return addedCells;
    }

    public List<Edge> getAllEdges() {
        return allEdges;
    }

    public List<Edge> getAddedEdges() {
        return addedEdges;
    }

    public ArrayList<Edge> getConnectedEdges(Cell cell) {
        ArrayList<Edge> edges = new ArrayList<>();
        for (Edge edge : allEdges) {
            if (edge.getSource() == cell || edge.getTarget() == cell) {
                edges.add(edge);
            }
        }
        return edges;
    }

    void startBatch() {
        addedCells.clear();
        addedEdges.clear();
    }

    void mergeBatch() {
        allCells.addAll(addedCells);
        allEdges.addAll(addedEdges);
    }
}
