package app;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it runs in a JVM of its own. */
public class ExitTest {

    @Test
    public void fireOnExitDestroysTheMidlet() throws Exception {
        Phone.start();
        Phone.select(3);
        Phone.press(JobsTest.FIRE);
        Phone.waitFor("the MIDlet to be destroyed", new Phone.Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof VMidlet);
            }
        });
    }
}
