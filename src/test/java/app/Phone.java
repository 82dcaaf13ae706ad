package app;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.AdManager;
import adserver.AdServer;

/**
 * Runs the MIDlet once per JVM in MicroEmulator's Headless host, with the ad server stand-in
 * reached through the proxy setting, and presses its keys as a user would.
 */
public final class Phone {

    /**
     * These codes are handed straight to keyPressed and keyReleased.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public interface Condition {
        boolean holds();
    }

    private static boolean started;

    /** Starts the MIDlet, once. */
    public static synchronized void launch() throws Exception {
        // started ensures only one host per JVM. synchronized keeps two callers from both
        // launching.
        if (!started) {
            started = true;
            // Port 0 takes a free port. The proxy properties are set before the MIDlet starts, so
            // its first request already uses them.
            int port = AdServer.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            // With the system class loader, the tests read the same static fields as the MIDlet,
            // such as MenuCanvas.silentMode.
            Headless.main(new String[] {"--usesystemclassloader", "app.VMidlet"});
        }
    }

    /** Starts the MIDlet if need be and waits for the menu with the silent-mode notice cleared. */
    public static void start() throws Exception {
        launch();
        waitFor("the menu with the silent-mode notice cleared", new Condition() {
            public boolean holds() {
                return current() instanceof MenuCanvas && !MenuCanvas.silentMode;
            }
        });
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The current screen, or null before the host has one. */
    public static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Returns null until the host has a MIDlet and display, so waitFor can poll straight after
        // launch.
        return access == null || access.getDisplayAccess() == null ? null : display().getCurrent();
    }

    public static VMidlet midlet() {
        return (VMidlet) MIDletBridge.getCurrentMIDlet();
    }

    public static MenuCanvas menu() {
        return midlet().mainScreen;
    }

    /** Selects a menu item from wherever the selection is: Up to the top, then Down. */
    public static void select(int item) throws InterruptedException {
        // Five Ups reach the top from any bar but may land on the top ad. One Down then returns to
        // Play.
        for (int i = 0; i < 5; i++) {
            press(UP);
        }
        if (AdManager.topHighlight) {
            press(DOWN);
        }
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
    }

    /** Presses and releases a key, and waits until the MIDlet's event thread has handled both. */
    public static void press(int keyCode) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        handled(display);
    }

    /**
     * Waits until the event thread has run what was queued to it before this call, or the MIDlet
     * has ended.
     */
    public static void handled() throws InterruptedException {
        handled(display());
    }

    private static void handled(DisplayAccess display) throws InterruptedException {
        final boolean[] done = {false};
        // callSerially runs after the events already queued, so once this flag is set the key
        // events have been handled.
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        waitFor("the event thread", new Condition() {
            public boolean holds() {
                // ended() lets the wait finish if the MIDlet quits and never runs the runnable.
                return done[0] || ended();
            }
        });
    }

    static boolean ended() {
        // Once the MIDlet is destroyed, the current MIDlet is no longer a VMidlet.
        return !(MIDletBridge.getCurrentMIDlet() instanceof VMidlet);
    }

    public static void waitForEnd() throws InterruptedException {
        waitFor("the MIDlet to be destroyed", new Condition() {
            public boolean holds() {
                return ended();
            }
        });
    }

    /** Gives the current screen the command with this label, as its soft key would. */
    public static void command(String label) throws InterruptedException {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            // The first command with a matching label is used.
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
                handled();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    public static void waitFor(String what, Condition condition) throws InterruptedException {
        // Polls every 20 ms and fails the test after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The menu canvas as it paints now, for reading what the user sees. */
    public static int[] screen() {
        Image image = Image.createImage(MenuCanvas.screenWidth, MenuCanvas.screenHeight);
        // Paints into an off-screen image, so the result reflects the canvas's fields at this
        // moment.
        menu().paint(image.getGraphics());
        int[] rgb = new int[MenuCanvas.screenWidth * MenuCanvas.screenHeight];
        image.getRGB(rgb, 0, MenuCanvas.screenWidth, 0, 0, MenuCanvas.screenWidth, MenuCanvas.screenHeight);
        return rgb;
    }

    public static int pixel(int[] screen, int x, int y) {
        // The index is row-major. The mask drops alpha so colours compare as 0xRRGGBB.
        return screen[y * MenuCanvas.screenWidth + x] & 0xFFFFFF;
    }

    /** The colour of a resource image at its centre. */
    public static int colourOf(String resource) throws Exception {
        return colourOf(Image.createImage(resource));
    }

    public static int colourOf(Image image) {
        int[] rgb = new int[1];
        // Reads the centre pixel; for example, a 40 by 30 image gives (20, 15).
        image.getRGB(rgb, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
