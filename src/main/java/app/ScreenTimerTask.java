/*
 * A timer task that repaints the main screen on each run, catching any exception so none leaves
 * run.
 */
package app;

import java.util.TimerTask;

final class ScreenTimerTask extends TimerTask {

    private MenuCanvas mainScreen;

    public ScreenTimerTask(MenuCanvas mainScreen) {
        this.mainScreen = mainScreen;
    }

    public final void run() {
        try {
            mainScreen.repaintNow();
        } catch (Exception e) {
            System.out.println("");
        }
    }
}
