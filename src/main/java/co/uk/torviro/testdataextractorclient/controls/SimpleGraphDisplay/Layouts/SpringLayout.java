package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layouts;

import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Cell;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Edge;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Graph;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.Layout;
import co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay.LayoutAnimateControl;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Force-directed layout run as an animation: each iteration adds spring forces along edges to
 * pairwise repulsion and moves each unlocked cell a bounded step. Per-cell state is a
 * SpringVertexData stored under the "Spring" attribute.
 */
public class SpringLayout extends Layout implements LayoutAnimateControl {

  private double MAX_BOUNDARY_X = 5000;
  private double MAX_BOUNDARY_Y = 5000;
  private final double cellBoundarySize = 200;
  private final double defaultEdgeLength = 200;

  private final Graph graph;
  private boolean showDebugOutput = false;

  private static final String SPRING_ATTRIBUTE = "Spring";

  // No. of frames to go between each iteration.
  private final int INBETWEEN_FRAMES = 5;
  /**
   * Counts frames from 0 up to INBETWEEN_FRAMES, then wraps, so one iteration runs on every 5th
   * call to performNextAnimationStep.
   */
  private int frame_count = 0;

  private int iterationsCompleted = 0;
  private int max_iterations = 1000;
// dampens edge forces based on node degree
  protected double stretch = 0.70;

  // sqr distance constraint - if nodes are further apart than this, do not repulse
  protected int repulsion_range_sq = 90000;

  // force muliplier (stiffness)
  protected double force_multiplier = 1.0 / 3.0;

  /**
   * Debug printing is on only when the system property graph.debug is "Y", in any case.
   */
  public SpringLayout(Graph graph) {
    this.graph = graph;

    String checkAttribute = System.getProperty("graph.debug", "N");
    if (checkAttribute.equalsIgnoreCase("Y")) {
      showDebugOutput = true;
    }
  }

  /**
   * Execution for the spring layout.
   */
  @Override
  public void execute() {
    // init runs first so every cell carries SpringVertexData and the boundary matches the current
    // cell count.
    init(graph);

    // Now place cells in initial starting positions

    List<Cell> cells = graph.getModel().getAllCells();

    for (Cell cell : cells) {
      placeCellRandomly(cell);
    }
  }

  @Override
    public void executeAddedCells() {
    // Re-initialises over all cells, which resets the counters and attaches data to new cells, but
    // only added cells are given new positions.
    init(graph);
    
    // Now place cells in initial starting positions
    
    List<Cell> cells = graph.getModel().getAddedCells();
    
    for (Cell cell : cells) {
      placeCellRandomly(cell);
    }
  }
  
  private int RANDOM_X_SIZE = 500;
  private int RANDOM_Y_SIZE = 500;
  private Random rnd = new Random();
  
  private void placeCellRandomly(Cell cell) {
    // Starts in a 500-wide square whose corner is the boundary centre. For example, 25 cells give
    // a boundary of 1200, so x falls in 600..1100; any point beyond the boundary is clamped on the
    // first move.
    double x = rnd.nextDouble() * RANDOM_X_SIZE + MAX_BOUNDARY_X / 2;
    double y = rnd.nextDouble() * RANDOM_Y_SIZE + MAX_BOUNDARY_Y / 2;
    if (showDebugOutput) {
      System.out.println("SpringLayout: place cell " + cell.getCellId() + " to :" + x + "," + y);
    }
    cell.relocate(x, y);
  }
  @Override
  public boolean runOnce() {
    return false;
  }

  /**
   * This function is called every frame to cause the layout to progress.
   */
  @Override
  public void performNextAnimationStep() {
    frame_count++;
    // Only every INBETWEEN_FRAMES-th call does work, which keeps the per-frame cost low.
    if (frame_count == INBETWEEN_FRAMES) {
      frame_count = 0;
      calcStep(graph);
      iterationsCompleted++;
    }
  }

  @Override
  public boolean animationCompleted() {
    // True after max_iterations + 1 iterations, because the test is strictly greater.
    if (iterationsCompleted > max_iterations) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void resetAnimation() {
    // Only the counters are reset; positions and velocities are kept.
    frame_count = 0;
    iterationsCompleted = 0;
  }

  /**
   * Initializes variables for this layout. Must be called before the layout is used.
   *
   * @param g The graph this operation is performed on.
   */
  private void init(Graph g) {

    frame_count = 0;
    iterationsCompleted = 0;

    resizeBoundaries(g);

    // Data that already exists is kept, so velocities carry over a re-init. Only cells without
    // data get a new, zeroed instance.
    List<Cell> cells = graph.getModel().getAllCells();
    for (Cell c : cells) {
      SpringVertexData data = (SpringVertexData) c.getAttribute(SPRING_ATTRIBUTE);
      if (data == null) {
        data = new SpringVertexData();
        c.setAttribute(SPRING_ATTRIBUTE, data);
      }
    }

    // arbitrary number that allows time for all nodes to settle down
    max_iterations = 120 * cells.size();

    if (showDebugOutput) {
      System.out.println(
          "SpringLayout: boundary:(" +
          MAX_BOUNDARY_X +
          "," +
          MAX_BOUNDARY_Y +
          "), max_interations:" +
          max_iterations +
          ", repulsion_range_sq:" +
          repulsion_range_sq);
    }
  }

  private void resizeBoundaries(Graph g) {
    MAX_BOUNDARY_X = 5000;
    MAX_BOUNDARY_Y = 5000;
    // The boundary is a square of side sqrt(n) * 200 * 1.2. For example, 100 cells give 2400. An
    // empty graph keeps 5000.
    int numCells = g.getModel().getAllCells().size();
    if (numCells > 0) {
      // Square the boundary
      double side = Math.sqrt(numCells);
      double length = side * cellBoundarySize;
      // Add a little extra room as we don't know the exact size of each cell.
      MAX_BOUNDARY_X = length * 1.2;
      MAX_BOUNDARY_Y = length * 1.2;
    }
  }

  /**
   * Performs one iteration of the Spring algorithm
   * 1. Dampen node velocities and reset edge and repulsion forces
   * 2. Calculate edge forces
   * 3. Calculate repulsion forces (N^2)
   * 4. Calculate new positions based on the accumulated forces
   *
   * @param graph The graph.
   */
  private void calcStep(Graph graph) {

    try {
      for (Cell c : graph.getModel().getAllCells()) {
        SpringVertexData svd = (SpringVertexData) c.getAttribute(SPRING_ATTRIBUTE);
        if (svd == null) {
          continue;
        }
        // Velocity decays to a quarter each iteration, and the force accumulators are cleared so
        // relaxEdges and calculateRepulsion add only this iteration's forces.
        svd.dx /= 4;
        svd.dy /= 4;
        svd.edgedy = 0;
        svd.edgedx = 0;
        svd.repulsiondy = 0;
        svd.repulsiondx = 0;
      }
    } catch (ConcurrentModificationException cme) {
      // can ignore if we have timeline issues
      performNextAnimationStep();
    }

    // Calculate edge forces
    relaxEdges();

    // Calculate repulsion forces
    calculateRepulsion();

    // Calculate new vertex positions
    moveNodes();

  }

  /**
   * Take each Edge in turn.
   * Calc the Edge Force between those Edge and move nodes accordingly.
   */
  protected void relaxEdges() {
    Edge e;
    // Each edge adds its force to both end cells, so a cell's total is the sum over its edges.
    for (Iterator<Edge> iter = graph.getModel().getAllEdges().iterator(); iter.hasNext();) {
      e = iter.next();
      calcEdgeLength(e);
    }
  }

  /**
   * Calculate the spring force of a single edge and add it to the edge forces of both its end cells.
   *
   * @param e the edge
   */
  private void calcEdgeLength(Edge e) {

    Cell v1 = e.getSource();
    Cell v2 = e.getTarget();

    // find distance between vertices
    double vx = v1.getLayoutX() - v2.getLayoutX();
    double vy = v1.getLayoutY() - v2.getLayoutY();
    double len = Math.sqrt(vx * vx + vy * vy);
    // f is positive when the edge is shorter than desiredLen and pushes v1 away from v2. For
    // example, len 100 gives f = (1/3) * 100 / 100 = 1/3. f is then scaled by 0.7^(deg1 + deg2 -
    // 2): two degree-1 cells get 1, and two degree-3 cells get about 0.24.
    double desiredLen = defaultEdgeLength;

    // avoid division by zero
    len = (len == 0) ? .0001 : len;

    // Proportional force  - d/dist (displacement * spring_strength)
    double f = force_multiplier * (desiredLen - len) / len;

    // dampen force based on degree

    f *= Math.pow(stretch, degree(v1) + degree(v2) - 2);

    // Velocities along each axis
    double dx = f * vx;
    double dy = f * vy;

    // Both ends must carry SpringVertexData, which init attaches to every cell; otherwise the
    // updates below throw NullPointerException.
    SpringVertexData v1D = (SpringVertexData) v1.getAttribute(SPRING_ATTRIBUTE);
    SpringVertexData v2D = (SpringVertexData) v2.getAttribute(SPRING_ATTRIBUTE);

    // Apply the edge force to the vertices
    // If the vertices already have edge forces applied, add to those
    // This is a cummulative force
    v1D.edgedx += dx;
    // Equal and opposite forces on the two ends.
    v1D.edgedy += dy;
    v2D.edgedx += -dx;
    v2D.edgedy += -dy;

  }

  /**
   * Looked up fresh on every call; each edge asks for two degrees per iteration.
   */
  private int degree(Cell c) {
    ArrayList<Edge> edges = graph.getModel().getConnectedEdges(c);
    return edges.size();
  }

  /**
   * Calculate all the repulsion forces for the nodes
   */
  protected void calculateRepulsion() {


    // The cost is O(n²) per iteration. Locked cells get no repulsion themselves but still repel
    // the others.
    for (Cell v : graph.getModel().getAllCells()) {
      if (isCellLocked(v)) {
        continue;
      }

      SpringVertexData svd = (SpringVertexData) v.getAttribute(SPRING_ATTRIBUTE);
      if (svd == null) {
        continue;
      }

      double dx = 0;
      double dy = 0;

      for (Cell v2 : graph.getModel().getAllCells()) {
        if (v == v2) {
          continue;
        }

        double vx = v.getLayoutX() - v2.getLayoutX();
        double vy = v.getLayoutY() - v2.getLayoutY();
        double distanceSq = distanceSq(v.getLayoutX(), v.getLayoutY(), v2.getLayoutX(), v2.getLayoutY());
        // Coincident cells cannot be divided by zero, so a random nudge in [0,1) is added on each
        // axis instead.
        if (distanceSq == 0) {
          // if the two nodes are exactly on top of each other, then take a guess at a direction, any direction
          // do this by giving each node its own random dx and dy.
          dx += Math.random();
          dy += Math.random();
          continue;
        }

        // Only pairs closer than 300 (the square root of 90000) repel. The magnitude is
        // 1/distance, so a neighbour at 100 adds 0.01.
        if (distanceSq < repulsion_range_sq) {
          double factor = 1;
          // applied force = charge_of_v1 * charge_of_v2 / distance ^ 2
          // Both nodes have equal charge so put that as 1
          dx += factor * vx / distanceSq;
          dy += factor * vy / distanceSq;
        }
      }
      // The summed repulsion is rescaled to length 2, so only its direction depends on the
      // neighbours. For example, (0.03, 0.04) has length 0.05, so dlen = 0.025 and the result is
      // (1.2, 1.6).
      double dlen = dx * dx + dy * dy;
      if (dlen > 0) {
        dlen = Math.sqrt(dlen) / 2;
        svd.repulsiondx += dx / dlen;
        svd.repulsiondy += dy / dlen;
      }
    }

  }

  // Compute square of Euclidean distance
  private double distanceSq(double x1, double y1, double x2, double y2) {
    x2 -= x1;
    y2 -= y1;
    return x2 * x2 + y2 * y2;
  }

  /**
   * Move the nodes they way we calculated above that they should!
   */
  protected void moveNodes() {

    for (Cell c : graph.getModel().getAllCells()) {
      if (isCellLocked(c)) {
        continue;
      }
      SpringVertexData vd = (SpringVertexData) c.getAttribute(SPRING_ATTRIBUTE);
      // Forces add to the decayed velocity from the previous iteration.
      vd.dx += vd.repulsiondx + vd.edgedx;
      vd.dy += vd.repulsiondy + vd.edgedy;

      if (showDebugOutput) {
        System.out.println("Moving node " + c.getCellId() + " to " + vd.dx + "," + vd.dy);
      }

      // Movement per iteration is capped at 5 on each axis, though the stored velocity is not
      // capped.
      c.relocate(c.getLayoutX() + Math.max(-5, Math.min(5, vd.dx)), c.getLayoutY() + Math.max(-5, Math.min(5, vd.dy)));

      double width = MAX_BOUNDARY_X;
      double height = MAX_BOUNDARY_Y;

      // Keeps cells within 0..MAX_BOUNDARY on both axes.
      if (c.getLayoutX() < 0.0) {
        c.setLayoutX(0.0);
      } else if (c.getLayoutX() > width) {
        c.setLayoutX(width);
      }
      if (c.getLayoutY() < 0.0)
        { c.setLayoutY(0.0); }
      else if (c.getLayoutY() > height)
        { c.setLayoutY(height); }
    }
  }

  /**
   * When present, "Locked" must be a Boolean; any other type throws ClassCastException.
   */
  private boolean isCellLocked(Cell c) {
    Object o = c.getAttribute("Locked");
    if (o != null) {
      Boolean b = (Boolean) o;
      return b;
    } else {
      return false;
    }
  }

  /**
   * The edge and repulsion fields are cleared every iteration; dx/dy persist and act as velocity.
   */
  protected static class SpringVertexData
      {
      // edge offset
      protected double edgedx;
      protected double edgedy;
      // repuslion offset
      protected double repulsiondx;
      protected double repulsiondy;
      // final offset
      protected double dx;
      protected double dy;
    }
}
