/*
 * Sleeps one second, then repaints the logo canvas and waits for the paint, repeating until the
 * canvas has painted six times; an interrupted sleep is logged and the repaint still happens.
 */
package app;

final class SplashThread implements Runnable {
    private LogoCanvas logoCanvas;
    SplashThread(LogoCanvas logoCanvas) {
        this.logoCanvas = logoCanvas;
    }

    public final void run() {
        while (LogoCanvas.getPaintCount(logoCanvas) < 6) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ie) {
                System.out.println("InterruptedException in spalashThread "
                        + ie);

            }
            LogoCanvas.repaintNow(logoCanvas);
        }

    }
}
