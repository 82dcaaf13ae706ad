package app;

/**
 * Loads a costume set off the UI thread, then clears the loading flag so keys work again.
 */
final class BackgroundLoadTask implements Runnable {

    private AnimationScreen screen;
    private final int frame;

    BackgroundLoadTask(AnimationScreen screen, int frame) {
        this.screen = screen;
        this.frame = frame;

    }

    public final void run() {
        AnimationScreen.loadBackground(screen, frame);
        // Runs only after loading finishes, even if loading failed, so the wait image does not
        // stay up.
        AnimationScreen.clearLoading(screen, false);
    }
}
