package app;

import org.junit.Test;

/** Exit ends the MIDlet, so it runs in a JVM of its own. */
public class ExitTest {

    @Test
    public void fireOnExitDestroysTheMidlet() throws Exception {
        Phone.start();
        // Item 3 is Exit. waitForEnd fails after ten seconds if the MIDlet keeps running.
        Phone.select(3);
        Phone.press(Phone.FIRE);
        Phone.waitForEnd();
    }
}
