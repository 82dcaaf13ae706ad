/*
 * Loads one costume set off the UI thread, then clears the screen's loading flag, so the flag
 * drops only after loading ends.
 */
package app;

final class CostumeLoadTask implements Runnable {

    private AnimationScreen screen;
    private final int costumeSet;

    CostumeLoadTask(AnimationScreen screen, int costumeSet) {
        this.screen = screen;
        this.costumeSet = costumeSet;

    }

    public final void run() {
        AnimationScreen.loadCostumes(screen, costumeSet);
        AnimationScreen.clearLoading(screen, false);
    }
}
