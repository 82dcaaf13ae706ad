package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Asks the ad server for the ads of the user tag and app id and hands the answer to the parser;
 * a failed request is only logged, so the ads shown stay. Also shows the ad code's alerts.
 */
public final class AdLoader {

    private AdManager manager;

    public AdLoader(AdManager manager) {
        this.manager = manager;
    }

    public final void loadAds() {
        HttpConnection hc = null;
        InputStream is = null;
        try {
            hc = (HttpConnection) Connector.open("http://www.adhost.example/MAPS/GetAds.aspx?Duc="
                    + AdManager.userTag + "&AppId=" + AdManager.appId);
            // A non-200 answer returns before the parser runs, so the ads already shown stay. The
            // finally block still closes the connection.
            if (hc.getResponseCode() != HttpConnection.HTTP_OK) {
                System.out.println("Exception in loadAds = response " + hc.getResponseCode());
                return;
            }
            is = hc.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int ch;
            // Reads one byte at a time to the end of the stream, with no length limit.
            while ((ch = is.read()) != -1) {
                out.write(ch);
            }
            // new String(byte[]) decodes with the platform's default encoding.
            manager.startParser(new String(out.toByteArray()));
            AdManager.parser.parse();
        } catch (Exception e) {
            // Any exception from the request or the parser calls is only printed.
            System.out.println("Exception in loadAds = " + e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (hc != null) {
                    hc.close();
                }
            } catch (Exception e) {
                System.out.println("Exception in loadAds close = " + e);
            }
        }
    }

    public final void showAlert(String title, String message) {
        manager.display.setCurrent(new Alert(title, message, null, AlertType.ERROR));
    }
}
