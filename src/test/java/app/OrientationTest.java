/*
 * Checks that a screen wider than tall swaps the menu for a white notice whose Right soft key ends
 * the MIDlet, while on the upright menu that key does nothing.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** The orientation notice ends in the MIDlet's exit, so it runs in a JVM of its own. */
public class OrientationTest {

    @Test
    public void aWiderScreenShowsTheNoticeAndTheRightSoftKeyExits() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse("the right soft key does nothing on the menu", Phone.ended());

        // The emulated display becomes 220 by 176 and sizeChanged lets the canvas take the new
        // width; no menu bar is then drawn selected.
        J2SEDeviceDisplay deviceDisplay = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        deviceDisplay.setDisplayRectangle(new Rectangle(0, 0, 220, 176));
        Phone.display().sizeChanged();
        Phone.handled();
        assertEquals(220, MenuCanvas.screenWidth);
        assertEquals("the menu bars give way to the notice", -1, JobsTest.selectedBar());
        assertEquals(0xFFFFFF, Phone.pixel(Phone.screen(), 20, MenuCanvas.screenHeight / 2 - 30));

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForEnd();
    }
}
