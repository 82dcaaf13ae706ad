package app;

/**
 * Counts overlaySeconds up once a second until it reaches 3. At 3 it hides the volume indicator,
 * clears silent mode and repaints. Resetting the counter from outside while the thread runs makes
 * it last longer.
 */
final class OverlayHideTask implements Runnable {

    private MenuCanvas mainScreen;

    OverlayHideTask(MenuCanvas mainScreenRef) {
        mainScreen = mainScreenRef;
    }

    public final void run() {
        while (mainScreen.overlaySeconds < 3) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                System.out.println(new StringBuffer().append("InterruptedException in spalashThread ").append(e).toString());
            }
            // An interrupted sleep still counts as a second, so an interrupt makes the indicator
            // hide sooner.
            ++mainScreen.overlaySeconds;
            // Only the step that reaches exactly 3 hides and repaints. A counter set to 3 or more
            // from outside ends the loop with no repaint.
            if (mainScreen.overlaySeconds == 3) {
                if (mainScreen.volumeVisible) {
                    mainScreen.volumeVisible = false;
                }
                if (MenuCanvas.silentMode) {
                    MenuCanvas.silentMode = false;
                }
                mainScreen.repaintNow();
            }
        }
    }
}
