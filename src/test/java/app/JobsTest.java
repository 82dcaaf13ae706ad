/*
 * Drives the one running MIDlet through each user job with Phone key presses, then checks
 * MenuCanvas and AdManager fields or pixels read from a repaint of the menu canvas. The tests
 * share that MIDlet and the static ad fields, so name order matters: job1 must run first to see
 * the logo, and later jobs call Phone.start and Phone.select to reach a known menu position.
 * selectedBar, costumeSet and waitShown turn a screen capture into a bar index, a costume set or a
 * flag by matching pixels against the centre colour of resource images.
 */
package app;

import static app.Phone.DOWN;
import static app.Phone.FIRE;
import static app.Phone.LEFT;
import static app.Phone.LEFT_SOFT;
import static app.Phone.RIGHT;
import static app.Phone.RIGHT_SOFT;
import static app.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AdManager;

/**
 * The jobs that keep the MIDlet running, in the order a user meets them, on one running MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    @Test
    public void job1StartShowsLogoThenMenuUnderTheSilentNotice() throws Exception {
        // Only this first test launches, so it can catch the logo; Phone.start would wait past
        // both logo and notice.
        Phone.launch();
        Phone.waitFor("the logo", new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof LogoCanvas;
            }
        });
        Phone.waitFor("the menu", new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof MenuCanvas;
            }
        });
        assertTrue(MenuCanvas.silentMode);
        Phone.press(FIRE);
        assertFalse("keys do nothing under the notice", Phone.menu().inPlayback);
        // The notice outlasts the key press: Phone.start waits for it to clear, which takes more
        // than a second, and Play is then the selected bar.
        long shown = System.currentTimeMillis();
        Phone.start();
        assertTrue(System.currentTimeMillis() - shown > 1000);
        assertEquals(0, selectedBar());
    }

    @Test
    public void job2MenuMovesOverTheItemsThenToTheAds() throws Exception {
        Phone.start();
        Phone.select(0);
        for (int i = 1; i <= 3; i++) {
            Phone.press(DOWN);
            assertEquals(i, selectedBar());
        }
        // Down from the last bar moves onto the bottom ad, leaving no bar selected; Up returns to
        // bar 3, and Up from Play reaches the top ad the same way.
        Phone.press(DOWN);
        assertEquals(-1, selectedBar());
        assertTrue(AdManager.bottomHighlight);
        Phone.press(UP);
        assertEquals(3, selectedBar());
        assertFalse(AdManager.bottomHighlight);
        Phone.select(0);
        Phone.press(UP);
        assertTrue(AdManager.topHighlight);
        assertEquals(-1, selectedBar());

        // With no top ad shown, Up stops at Play.
        Image topImage = AdManager.topImage;
        String topText = AdManager.topText;
        AdManager.topImage = null;
        AdManager.topText = null;
        try {
            // Down first leaves the top ad for Play; then the test waits for AdManager.topShown to
            // drop now that there is neither image nor text.
            Phone.press(DOWN);
            Phone.waitFor("the top ad to go", new Phone.Condition() {
                public boolean holds() {
                    return !AdManager.topShown;
                }
            });
            Phone.press(UP);
            assertEquals(0, selectedBar());
            assertFalse(AdManager.topHighlight);
        } finally {
            AdManager.topImage = topImage;
            AdManager.topText = topText;
        }
    }

    @Test
    public void job3PlayLoopsTheSoundPausesResumesAndGoesBack() throws Exception {
        Phone.start();
        Phone.select(0);
        Phone.press(FIRE);
        MenuCanvas menu = Phone.menu();
        assertTrue(menu.inPlayback);
        assertTrue(menu.soundPlaying);
        // The pixel at (5, 100) must match the centre colour of one of the two background images.
        int background = Phone.pixel(Phone.screen(), 5, 100);
        assertTrue(background == Phone.colourOf("/bg1.png") || background == Phone.colourOf("/bg2.png"));
        // Fire toggles the sound, first pausing, then resuming; Right soft leaves playback and
        // stops it.
        Phone.press(FIRE);
        assertFalse(menu.soundPlaying);
        Phone.press(FIRE);
        assertTrue(menu.soundPlaying);
        Phone.press(RIGHT_SOFT);
        assertFalse(menu.inPlayback);
        assertFalse(menu.soundPlaying);
    }

    @Test
    public void job4DressUpCyclesTheCostumeSets() throws Exception {
        Phone.start();
        Phone.select(0);
        Phone.press(FIRE);
        assertEquals(1, costumeSet());
        // Playback opens on set 1 and each Left soft press moves on, with set 4 wrapping to 1.
        final int[] sets = {2, 3, 4, 1};
        for (int i = 0; i < sets.length; i++) {
            final int set = sets[i];
            Phone.press(LEFT_SOFT);
            // A wait image can precede the new frame, so this waits for the set's frame with the
            // wait image gone; holds cannot throw checked exceptions, so they are wrapped.
            Phone.waitFor("costume set " + set, new Phone.Condition() {
                public boolean holds() {
                    try {
                        return costumeSet() == set && !waitShown();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        Phone.press(RIGHT_SOFT);
        assertFalse(Phone.menu().inPlayback);
    }

    @Test
    public void job5SoundLevelShowsTheBarWithinItsRangeAndHides() throws Exception {
        Phone.start();
        final MenuCanvas menu = Phone.menu();
        Phone.select(1);
        Phone.press(FIRE);
        assertTrue(menu.volumeVisible);
        // The level starts at 5 and is clamped to 0..10: five Rights from 6 stop at 10, not 11,
        // and eleven Lefts from 10 stop at 0, not -1.
        assertEquals(5, menu.soundLevel);
        Phone.press(RIGHT);
        assertEquals(6, menu.soundLevel);
        for (int i = 0; i < 5; i++) {
            Phone.press(RIGHT);
        }
        assertEquals(10, menu.soundLevel);
        for (int i = 0; i < 11; i++) {
            Phone.press(LEFT);
        }
        assertEquals(0, menu.soundLevel);
        assertTrue(menu.volumeVisible);
        // The bar stays up after the last key and hides by itself within the ten-second wait.
        Phone.waitFor("the bar to hide", new Phone.Condition() {
            public boolean holds() {
                return !menu.volumeVisible;
            }
        });

        // Left or Right in playback shows it too; fire on the menu then only hides it.
        Phone.select(0);
        Phone.press(FIRE);
        // Right in playback raises the level from 0 to 1 and shows the bar.
        Phone.press(RIGHT);
        assertTrue(menu.volumeVisible);
        assertEquals(1, menu.soundLevel);
        // Back on the menu with the bar still up, fire on Play only hides the bar and starts no
        // playback.
        Phone.press(RIGHT_SOFT);
        Phone.press(FIRE);
        assertFalse(menu.volumeVisible);
        assertFalse(menu.inPlayback);
    }

    @Test
    public void job6AboutOpensEachFormAndGoesBack() throws Exception {
        Phone.start();
        Phone.select(2);
        Phone.press(FIRE);
        List list = (List) Phone.current();
        assertEquals(2, list.size());
        assertEquals("About Company", list.getString(0));
        assertEquals("About Product", list.getString(1));
        // Each entry is chosen by selecting it and sending List.SELECT_COMMAND, as the select key
        // would; the form opened bears the entry's title.
        for (int i = 0; i < 2; i++) {
            list = (List) Phone.current();
            list.setSelectedIndex(i, true);
            Phone.display().commandAction(List.SELECT_COMMAND, list);
            Phone.handled();
            Form form = (Form) Phone.current();
            assertEquals(list.getString(i), form.getTitle());
            if (i == 0) {
                assertNotNull(((ImageItem) form.get(0)).getImage());
            }
            Phone.command("Back");
            assertTrue(Phone.current() instanceof List);
        }
        Phone.command("Back");
        assertTrue(Phone.current() instanceof MenuCanvas);
    }

    /** The menu bar drawn selected, or -1 when none is. */
    static int selectedBar() throws Exception {
        int[] screen = Phone.screen();
        int barHeight = Image.createImage("/menubar1.png").getHeight();
        // Rows sampled start at the middle of the first bar and step one bar height plus a 3-pixel
        // gap; for example, with a 320-pixel screen, play.png 75 high and bars 20 high, the rows
        // are 230, 253, 276 and 299. A bar counts as selected when its pixel 50 left of centre
        // matches "menu bar.png"; the last match wins.
        int y = MenuCanvas.screenHeight - (Image.createImage("/play.png").getHeight() + 25) + barHeight / 2;
        int selectedColour = Phone.colourOf("/menu bar.png");
        int selected = -1;
        for (int i = 0; i < 4; i++, y += barHeight + 3) {
            if (Phone.pixel(screen, MenuCanvas.screenWidth / 2 - 50, y) == selectedColour) {
                selected = i;
            }
        }
        return selected;
    }

    /** The costume set whose frame is drawn on the playback screen, or 0. */
    static int costumeSet() throws Exception {
        int colour = Phone.pixel(Phone.screen(), MenuCanvas.screenWidth / 2, 40);
        for (int set = 1; set <= 4; set++) {
            for (int frame = 1; frame <= 8; frame++) {
                if (colour == Phone.colourOf("/" + set + "/" + frame + ".png")) {
                    return set;
                }
            }
        }
        return 0;
    }

    /**
     * True when the screen's centre pixel matches the centre colour of the first wait image.
     */
    static boolean waitShown() throws Exception {
        return Phone.pixel(Phone.screen(), MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2) == Phone.colourOf("/wait/1.png");
    }
}
