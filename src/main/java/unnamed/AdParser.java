/*
 * Turns an ad XML document into the top and bottom ads held by AdManager. parse runs a SAX pass in
 * which AdXmlHandler passes each recorded element's text to addValue, which appends it to titles
 * as written and to urls after following at most one temporary redirect, so the two vectors stay
 * index-aligned. setTopAd then reads positions 0 to 2 and setBottomAd positions 3 to 5,
 * downloading and scaling images as needed. Redirect checks and image downloads happen inside
 * parse, so it blocks on the network; it is synchronized so two calls on one instance do not
 * interleave their vectors.
 */
package unnamed;

import app.MenuCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public final class AdParser {


    private String xmlData;
    private Vector urls;
    private Vector titles;
    /**
     * Package-private so AdXmlHandler can set them; each is cleared after one text callback.
     */
    boolean readingSource = false;
    boolean readingLink = false;
    boolean readingError = false;
    boolean readingId = false;

    /**
     * Read by AdManager's open methods; stays "0" until a document with at least three values is
     * parsed.
     */
    public static String topAdId = "0";
    public static String bottomAdId = "0";


    /**
     * Nothing is parsed here; parse must be called afterwards.
     */
    public AdParser(String xmlData, AdLoader loader, AdManager manager) {
        urls = new Vector();
        titles = new Vector();
        this.xmlData = new String(xmlData);



    }

    /**
     * Values not starting with "http", such as ids or plain text, come back unchanged without a
     * connection. Otherwise one request is made and only a 302 answer is followed, one hop, to its
     * Location header; any other code or any exception returns the original URL.
     */
    private static String resolveRedirect(String oldUrl) {
        HttpConnection hc = null;
        try {
            if (!oldUrl.startsWith("http")) {
                return oldUrl;
            }
            hc = (HttpConnection) Connector.open(oldUrl);
            if(hc.getResponseCode() == HttpConnection.HTTP_MOVED_TEMP){
                System.out.println("OldUrl = " + oldUrl);
                String newUrl = hc.getHeaderField("location"); // get the redirect URL
                hc.close();

                return newUrl; // return the resolved URL
            } else {
                hc.close();
                return oldUrl; // return the original URL if no redirect
            }
        } catch (Exception e) {
            System.out.println("Exception in ActualUrlOfAdd = " + e);
            try {
                if (hc != null) {
                    hc.close();
                }
            } catch (IOException ioe) {
                System.out.println("Exception in ActualUrlOfAdd close = " + ioe);
            }
        }
        return oldUrl; // return original URL in case of exceptions
    }

    public final synchronized void parse() {
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            SAXParser parser = parserFactory.newSAXParser();
            // Initialize fields
            urls.removeAllElements();
            titles.removeAllElements();
            readingSource = false;
            readingLink = false;
            readingError = false;
            readingId = false;
            AdXmlHandler handler = new AdXmlHandler(this);
            // Parse the XML data using SAX
            byte[] bytes = xmlData.getBytes();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            parser.parse(new InputSource(inputStream), handler);
            // Top is set before bottom; each checks its own minimum count, so a document with
            // three to five values updates only the top ad.
            setTopAd();
            setBottomAd();
        } catch (Exception e) {
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
            AdManager.adLoader.showAlert("Exception in parsing ", e.toString());
        }
    }

    private void setTopAd() {
        try {
            // Slots 0 to 2 are the top ad: image source, link, id.
            if (  urls.size() < 3) {
                return;
            }
            // Index 0 is the redirect-resolved image source, while topUrl comes from titles, the
            // unresolved link text. With a 240-wide screen a downloaded image is scaled to 220 by
            // 23; a failed download leaves the text "VIEW ADS"; a non-URL value other than "No
            // Image" becomes the text; "No Image" keeps the current image or text.
            String tempUrl = urls.elementAt(0).toString();
            topAdId =urls.elementAt(2).toString();
            if (tempUrl.startsWith("http:")) {
                Image image = null;
                if ((image = loadImage(tempUrl)) != null) {
                    AdManager.topImage = AdManager.scaleImage(image, MenuCanvas.screenWidth - 20, 23);
                } else {
                    AdManager.topImage = null;
                    AdManager.topText = "VIEW ADS";
                }
            } else if (!tempUrl.equals("No Image")) {
                AdManager.topImage = null;
                AdManager.topText = tempUrl;
            }
            AdManager.topUrl = titles.elementAt(1).toString();
        } catch (Exception e) {
            AdManager.adLoader.showAlert("Exception in setTopAdd ", e.toString());
        }
    }

    private void setBottomAd() {
        try {
            // Needs six values; positions 3 to 5 mirror the top layout.
            if (  urls.size() < 6) {
                return;
            }
            String tempUrl =  urls.elementAt(3).toString();
            bottomAdId = urls.elementAt(5).toString();
            if (tempUrl.startsWith("http:")) {
                Image image = null;
                if ((image = loadImage(tempUrl)) != null) {
                    AdManager.bottomImage = AdManager.scaleImage(image, MenuCanvas.screenWidth - 20, 23);
                } else {
                    AdManager.bottomImage = null;
                    AdManager.bottomText = "VIEW ADS";
                }
            } else if (!tempUrl.equals("No Image")) {
                AdManager.bottomImage = null;
                AdManager.bottomText = tempUrl;
            }
            AdManager.bottomUrl = titles.elementAt(4).toString();
        } catch (Exception e) {
            AdManager.adLoader.showAlert("Exception in setBottomAdd ", e.toString());

        }
    }


    private static Image loadImage(String url) {
        try {
            ContentConnection connection = (ContentConnection) Connector.open(url);
            DataInputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            Image img;
            try {
                inputStream = connection.openDataInputStream();
                byte[] data = null;
                // getLength returns -1 when the size is unknown; then bytes are read one at a time
                // into a growable buffer, otherwise exactly length bytes are read. Any exception
                // returns null, which the callers turn into the "VIEW ADS" text.
                int length = (int) connection.getLength();
                if (length == -1) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = inputStream.read()) != -1) {
                        byteArrayOutputStream.write(ch);
                    }
                    data = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                } else {
                    data = new byte[length];
                    inputStream.readFully(data);
                }
                // Create the image from the byte array
                img = Image.createImage(data, 0, data.length);
            } finally {
                // Clean up resources in the finally block
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            }
            if (img == null) {
                return null;
            }
            return img;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Called by AdXmlHandler for each recorded text. '*' becomes '?' before storing; the titles
     * entry is added before the redirect lookup and the urls entry after it.
     */
    static void addValue(AdParser parser, String string) {
        try {

            string = string.replace('*', '?');
           parser.titles.addElement(string);
           string= resolveRedirect(string);
           parser.urls.addElement(string);
        } catch (Exception ex) {
            System.out.println("Exception in  addInVector ------------------    = " + ex);
        }
    }

}
