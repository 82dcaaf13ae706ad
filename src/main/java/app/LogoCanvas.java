/*
 * Paints a centred logo on a black full-screen canvas and counts its paints; the second paint asks
 * the midlet to show the main screen. SplashThread drives the repaints through repaintNow and
 * reads the counter through getPaintCount.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoCanvas extends Canvas {

    private Image logoImage;
    private int paintCount = 0;
    private VMidlet midlet;

    public LogoCanvas(VMidlet midlet) {
        setFullScreenMode(true);
        MenuCanvas.lastWidth = getWidth();
        try {
            logoImage = Image.createImage("/logo.png");
        } catch (IOException e) {
        }
        this.midlet = midlet;
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        ++paintCount;
        System.out.println(new StringBuffer("counter = ").append(paintCount).toString());
        // The exact match makes the switch happen once; later paints skip it.
        if (paintCount == 2) {
            midlet.showMainScreen();
        }
    }

    static int getPaintCount(LogoCanvas logoCanvas) {
        return logoCanvas.paintCount;
    }

    static void repaintNow(LogoCanvas logoCanvas) {
        logoCanvas.repaint();
        // serviceRepaints blocks until the pending paint has run, so the count is current when the
        // caller checks it.
        logoCanvas.serviceRepaints();
    }
}
