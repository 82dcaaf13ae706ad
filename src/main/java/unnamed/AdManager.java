/*
 * Keeps the ad state in static fields shared across the program: an image or a text line for the
 * top and bottom slots, their target URLs, focus highlights and flags telling MenuCanvas whether
 * each slot was drawn. The constructor must run first, since it sets the midlet, font and AdLoader
 * that the static methods use. loadStaticAds installs bundled fallback images, AdParser may later
 * replace them with downloaded ones, the draw methods paint whatever is current, and openTopAd and
 * openBottomAd build a redirect URL and pass it to the platform.
 */
package unnamed;

import app.MenuCanvas;
import app.VMidlet;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor writes static fields, so a second instance replaces the first one's midlet, tag,
 * id and loader.
 */
public final class AdManager {
    public   Display display;
    private static Font font;
    public static AdLoader adLoader;
    public static AdParser parser;
    public static String topText = null;
    public static String bottomText = null;
    public static Image topImage = null;
    public static Image bottomImage = null;
    public static Image staticTopImage;
    public static  Image staticBottomImage;
    public static String topUrl = null;
    public static String bottomUrl = null;
    public static boolean topHighlight = false;
    public static boolean bottomHighlight = false;
    /**
     * Target used for both bundled ads until AdParser supplies links.
     */
    public static String defaultUrl = "http://wap.adhost.example";
private static VMidlet midlet;
    /**
     * Set only by loadStaticAds and used for centering, highlight width and scaling the bundled
     * images; it is 0 until that call.
     */
    private static int maxWidth;
    /**
     * loadStaticAds sets it to 0, so the top ad sits against the top edge.
     */
    private static int topAddY;
    /**
     * Baseline of the bottom ad; images and text are bottom-anchored here, and setBottomY moves
     * it.
     */
    private static int  bottomAddY ;

    /**
     * Recomputed on every draw; true only when the last drawTopAd painted an image or text.
     */
    public static boolean topShown = false;
    public static boolean bottomShown = false;
    private static int highlightColor = 0xFF0000;
    /**
     * Sent with the app id only for ads whose id is "0".
     */
    public static String userTag = "";
    /**
     * App code for tracking of Add
     */
    public static String appId;


    public AdManager(VMidlet midlet, String tag, String id) {
        AdManager.midlet =midlet;
        userTag = tag;
        appId = id;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        display = midlet.display;
        adLoader = new AdLoader(this);
    }

    /**
     * Loads the bundled images on the first call only. Width alone is scaled, and only when the
     * top image is wider than maxWidth; both images then get maxWidth and keep their own heights,
     * so a 240-by-30 image becomes 176 by 30 with maxWidth 176.
     */
    public static void loadStaticAds(int width,int x,int y, int bottomY) {
        maxWidth = width;
        topAddY = 0;
        bottomAddY = bottomY;
        if (staticTopImage == null) {
            try {
                staticTopImage = Image.createImage("/staticAddTop.png");
                staticBottomImage = Image.createImage("/staticAddBottom.png");
                if (staticTopImage.getWidth() > maxWidth) {
                    staticTopImage = scaleImage(staticTopImage, maxWidth, staticTopImage.getHeight());
                    staticBottomImage = scaleImage(staticBottomImage, maxWidth, staticBottomImage.getHeight());
                }
                topImage = staticTopImage;
                bottomImage = staticBottomImage;
                topUrl = bottomUrl = defaultUrl;
            } catch (IOException ex) {
                System.out.println("Exception in load static add"+ex);
            }
        }

    }

    /**
     * The value becomes the bottom ad's baseline; MenuCanvas passes screenHeight minus a font
     * height when playback starts.
     */
    public static void setBottomY(int screenHeight) {
        bottomAddY = screenHeight;
    }

    /**
     * Nearest-neighbour scaling: each target pixel copies the source pixel at x * srcWidth /
     * targetWidth and y * srcHeight / targetHeight, with integer division. Scaling 240 to 220
     * wide, target x 219 reads source x 238. Alpha is kept, and both ARGB arrays are held in
     * memory at once.
     */
    public static Image scaleImage(Image image, int targetWidth, int targetHeight) {
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();

        int[] srcRGB = new int[srcWidth * srcHeight];
        image.getRGB(srcRGB, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        int[] destRGB = new int[targetWidth * targetHeight];
        for (int y = 0; y < targetHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                int srcX = x * srcWidth / targetWidth;
                int srcY = y * srcHeight / targetHeight;
                destRGB[y * targetWidth + x] = srcRGB[srcY * srcWidth + srcX];
            }
        }

        return Image.createRGBImage(destRGB, targetWidth, targetHeight, true);
    }

    public static void drawTopAd(Graphics g) {
        // Resets the clip to the full screen, since earlier painting may have narrowed it.
        g.setClip(0, 0, MenuCanvas.screenWidth, MenuCanvas.screenHeight);
        topShown = false;
        // An image wins over text; with neither, the slot is blank and topShown stays false, so
        // moving up from the first menu entry cannot focus it.
        if (topImage != null) {
            // The red bar is drawn first and is 2 pixels taller than the image, so it shows as an
            // edge below it.
            if (topHighlight) {
                g.setColor(highlightColor);
                g.fillRect(0, topAddY, maxWidth , topImage.getHeight() + 2);
            }
            topShown = true;
            topImage.getHeight();
            g.drawImage(topImage, maxWidth / 2, topAddY, Graphics.TOP | Graphics.HCENTER);
        } else if (topText != null) {
            g.setColor(0xFFFFFF);
            // The text background is at y 0 while the text is at topAddY, which loadStaticAds also
            // sets to 0.
            g.fillRect(0, 0, maxWidth , font.getHeight());
            if (topHighlight) {
                g.setColor(highlightColor);
                g.fillRect(0, topAddY, maxWidth, font.getHeight() + 2);
            }
            topShown = true;
            g.setColor(0x000000);
            g.drawString(topText, maxWidth /2, topAddY, Graphics.TOP | Graphics.HCENTER);
        }

    }

    public static void drawBottomAd(Graphics g) {
        g.setClip(0, 0, MenuCanvas.screenWidth, MenuCanvas.screenHeight);
        bottomShown = false;
        if (bottomImage != null) {

            if (bottomHighlight) {
                g.setColor(highlightColor);
                // The highlight ends at the baseline: with bottomAddY 300 and a 23-pixel image it
                // spans y 275 to 300.
                g.fillRect(0, bottomAddY - bottomImage.getHeight() - 2, maxWidth, bottomImage.getHeight() + 2);
            }
            bottomShown = true;

            /**
             * Add image on the bottom of the screen
             */
            g.drawImage(bottomImage, maxWidth / 2, bottomAddY, Graphics.BOTTOM | Graphics.HCENTER);
            bottomImage.getHeight();
        } else if (bottomText != null) {

            g.setColor(0xFFFFFF);
            g.fillRect(0, bottomAddY - font.getHeight(), maxWidth , font.getHeight());
            if (bottomHighlight) {
                g.setColor(highlightColor);
                g.fillRect(0, bottomAddY - font.getHeight(), maxWidth, font.getHeight() + 2);
            }
            bottomShown = true;
            g.setColor(0x000000);
            g.drawString(bottomText, maxWidth / 2, bottomAddY, Graphics.BOTTOM | Graphics.HCENTER);
        }

    }

    /**
     * Ends the MIDlet through notifyDestroyed without calling destroyApp.
     */
    public static void exitApp() {
        System.gc();
        midlet.notifyDestroyed();
    }


    public static void setTopHighlight(boolean flag) {
        topHighlight = flag;
    }
public  static void setBottomHighlight(boolean flag){
  bottomHighlight = flag;
}
    //----------------------------------------------------------------------------



    public final void startParser(final String xml) {
        try {
            parser = new AdParser(xml,adLoader,this);
        } catch (Exception e) {
            adLoader.showAlert("","Exception in startParser"+e);
        }
    }

    /**
     * Runs AdLoader.loadAds on the calling thread; startAdThread runs it on a new one.
     */
    public  static void refreshAds() {
        adLoader.loadAds();
    }

    //----------------------------------------------------------------------------
    public static void openTopAd() {
        String url;
        // An id of "0" adds the user tag and app id to the redirect URL; any other id sends only
        // the id and target. Values are joined as they are.
        if (AdParser.topAdId.equals("0")) {
            url = "http://www.adhost.example/MAPS/Redirect2URL.aspx?Id=" +AdParser.topAdId + "&Duc=" + userTag
                +"&AppId=" + appId + "&Target=" + topUrl;
        } else {
            url = "http://www.adhost.example/MAPS/Redirect2URL.aspx?Id=" +AdParser.topAdId + "&Target=" + topUrl;
        }
        openPlatformUrl(url);
    }

    public static void openBottomAd() {
                String url;
        if (AdParser.bottomAdId.equals("0")) {
            url = "http://www.adhost.example/MAPS/Redirect2URL.aspx?Id=" +AdParser.bottomAdId + "&Duc=" + userTag
                +"&AppId=" + appId + "&Target=" + bottomUrl;
        } else {
            url = "http://www.adhost.example/MAPS/Redirect2URL.aspx?Id=" +AdParser.bottomAdId + "&Target=" + bottomUrl;
        }
        System.out.println("clickOnBottomAdd");
        openPlatformUrl(url);    }

    /**
     * In MIDP, platformRequest returns true when the MIDlet must exit before the request can go
     * ahead, so destroyApp runs only then; on false the app keeps running. Every failure shows the
     * same alert.
     */
    private static void openPlatformUrl(String url) {
        boolean status;
        try {
            System.out.println(url);
            status = midlet.platformRequest(url);
            if (!status) {
                return;
            }
            midlet.destroyApp(true);
        } catch (ConnectionNotFoundException cfne) {
            adLoader.showAlert("Error Found...", "Please check your settings..");
        } catch (SecurityException security) {
            adLoader.showAlert("Error Found...", "Please check your settings..");
        } catch (Exception e) {
            adLoader.showAlert("Error Found...", "Please check your settings..");
        }
    }
//----------------------------------------------------------------------------
        public static void startAdThread() {
        try {
            new Thread(new AdRefreshTask()).start();
        } catch (Exception e) {
            System.out.println("Tinvokeapp: Exception Found = " + e);
        }
    }}
