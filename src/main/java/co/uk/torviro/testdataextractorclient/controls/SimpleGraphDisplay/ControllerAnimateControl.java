/*
 * Pause, resume and restart calls a controller offers for animation.
 */
package co.uk.torviro.testdataextractorclient.controls.SimpleGraphDisplay;

public interface ControllerAnimateControl {

    void pauseAnimation();
    void unPauseAnimation();
    void restartAnimation();

}
