/*
 * Checks loading, drawing and opening of the served ads, then feeds AdParser hand-written answers
 * and reads the static AdManager and AdParser fields it sets. Name order runs the loading test
 * first, before the parser tests overwrite those shared fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import adserver.AdServer;
import app.MenuCanvas;
import app.Phone;

/**
 * The ads job against the ad server stand-in, then the parser's rules; the job runs first, while
 * the served ads are still shown.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

    @Test
    public void adsAreLoadedShownAndOpened() throws Exception {
        Phone.start();
        // Loading is done once the top image is no longer the static one and bottom text is set.
        Phone.waitFor("the served ads", new Phone.Condition() {
            public boolean holds() {
                return AdManager.topImage != AdManager.staticTopImage && AdManager.bottomText != null;
            }
        });
        // The resource's first four characters are the user tag and characters 5 to 7 the app id;
        // a proxy request logs the absolute address.
        String value = readResource("/AddsValue.txt");
        assertTrue(AdServer.requests.contains("GET http://www.adhost.example/MAPS/GetAds.aspx?Duc="
                + value.substring(0, 4) + "&AppId=" + value.substring(5, 8) + " HTTP/1.1"));

        // The top ad's Src redirects to the image, which is loaded and scaled.
        assertEquals(MenuCanvas.screenWidth - 20, AdManager.topImage.getWidth());
        // The top image is scaled to the screen width less 20 by 23 pixels and keeps the served
        // file's centre colour.
        assertEquals(23, AdManager.topImage.getHeight());
        assertEquals(Phone.colourOf(Image.createImage(new FileInputStream("stubs/ads/images/top.png"))),
                Phone.colourOf(AdManager.topImage));
        assertEquals("17", AdParser.topAdId);
        assertEquals("http://www.shop.example/vuvuzela?ref=top", AdManager.topUrl);

        // The bottom ad is text, drawn on its white backing above the bottom edge.
        assertNull(AdManager.bottomImage);
        assertEquals("Ringtones at shop.example", AdManager.bottomText);
        int[] screen = Phone.screen();
        // More than 20 non-white pixels in the bottom 12 rows means the text was drawn.
        int dark = 0;
        for (int y = MenuCanvas.screenHeight - 12; y < MenuCanvas.screenHeight; y++) {
            for (int x = 0; x < MenuCanvas.screenWidth; x++) {
                if (Phone.pixel(screen, x, y) != 0xFFFFFF) {
                    dark++;
                }
            }
        }
        assertTrue("the bottom text is on the screen", dark > 20);

        final Vector opened = new Vector();
        // Each opened address reaches the host as a message whose text ends with it, kept in
        // order.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                opened.addElement(text);
            }
        });
        Phone.select(3);
        Phone.press(Phone.DOWN);
        assertTrue(AdManager.bottomHighlight);
        Phone.press(Phone.FIRE);
        Phone.select(0);
        Phone.press(Phone.UP);
        assertTrue(AdManager.topHighlight);
        Phone.press(Phone.FIRE);
        Phone.waitFor("both ads opened", new Phone.Condition() {
            public boolean holds() {
                return opened.size() == 2;
            }
        });
        // The bottom ad, Id 0, opens through the redirect address with user tag and app id; the
        // top ad's carries Id 17 and the target only.
        assertTrue(opened.elementAt(0).toString().endsWith("http://www.adhost.example/MAPS/Redirect2URL.aspx?Id=0&Duc="
                + value.substring(0, 4) + "&AppId=" + value.substring(5, 8) + "&Target=http://www.shop.example/ringtones"));
        assertTrue(opened.elementAt(1).toString().endsWith("http://www.adhost.example/MAPS/Redirect2URL.aspx?Id=17"
                + "&Target=http://www.shop.example/vuvuzela?ref=top"));
    }

    @Test
    public void parserFollowsOneRedirectOnlyAndShowsTextWhenNoImageLoads() throws Exception {
        Phone.start();
        // This Src passes through /redirect twice, so one 302 leads to another; following only
        // one, the parser loads no image and falls back to VIEW ADS, keeping Id 5.
        parse("<Ads><Ad><Src>http://www.adhost.example/redirect/redirect/images/top.png</Src>"
                + "<Link>http://www.shop.example/a</Link><Id>5</Id></Ad></Ads>");
        assertNull(AdManager.topImage);
        assertEquals("VIEW ADS", AdManager.topText);
        assertEquals("5", AdParser.topAdId);
    }

    @Test
    public void parserKeepsTheAdForNoImageAndSkipsAShortAd() throws Exception {
        Phone.start();
        Image topImage = AdManager.topImage;
        String topText = AdManager.topText;
        String bottomText = AdManager.bottomText;
        // "No Image" keeps the current top image and text but takes the new link; an ad without an
        // Id is skipped and raises no alert.
        parse("<Ads><Ad><Src>No Image</Src><Link>http://www.shop.example/b</Link><Id>6</Id></Ad>"
                + "<Ad><Src>Short</Src><Link>http://www.shop.example/c</Link></Ad></Ads>");
        assertSame(topImage, AdManager.topImage);
        assertSame(topText, AdManager.topText);
        assertEquals("http://www.shop.example/b", AdManager.topUrl);
        assertSame(bottomText, AdManager.bottomText);
        parse("<Ads><Ad><Src>Short</Src><Link>http://www.shop.example/d</Link></Ad></Ads>");
        assertSame(topText, AdManager.topText);
        Phone.handled();
        assertTrue("no alert", Phone.current() instanceof MenuCanvas);
    }

    @Test
    public void parserShowsAnAlertForAnAnswerThatDoesNotParse() throws Exception {
        Phone.start();
        // The unclosed Src makes the answer unparseable; handled lets the display change land
        // before it is read.
        parse("<Ads><Ad><Src>broken</Ad>");
        Phone.handled();
        assertEquals("Exception in parsing ", ((Alert) Phone.current()).getTitle());
    }

    private static void parse(String xml) {
        new AdParser(xml, AdManager.adLoader, null).parse();
    }

    private static String readResource(String name) throws Exception {
        // Each byte becomes one char, so only single-byte text reads correctly.
        InputStream in = AdsTest.class.getResourceAsStream(name);
        StringBuffer sb = new StringBuffer();
        int ch;
        while ((ch = in.read()) != -1) {
            sb.append((char) ch);
        }
        in.close();
        return sb.toString();
    }
}
