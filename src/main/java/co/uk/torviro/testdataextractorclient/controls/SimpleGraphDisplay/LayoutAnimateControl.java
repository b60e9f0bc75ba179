package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

/**
 * The defaults describe a one-shot layout: it runs once and reports itself complete, so the
 * controller creates no timer for it.
 */
public interface LayoutAnimateControl {

    /**
     * returns true if should only be run on once, or false if it should be animated
     */
    default boolean runOnce() { return true; }
    /**
     * Implement to do the movement of cells to their positions
     */
    default void performNextAnimationStep() {}

    /**
     * check if animation is complete
     */
    default boolean animationCompleted() { return true; }

    /**
     * reset the animation
     */
    default void resetAnimation() {}

}
