package app;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;

/**
 * Creates the logo screen and starts the splash thread in its constructor; startApp and pauseApp
 * do nothing.
 */
public class VMidlet extends MIDlet {

    public Display display = Display.getDisplay(this);
    private LogoCanvas canvas = new LogoCanvas(this);
    public MenuCanvas mainScreen = new MenuCanvas(this);
    public static boolean menuMode = true;

    public VMidlet() {
        // The logo must be current before the splash thread runs, because the logo's paint count
        // is what triggers the main screen.
        display.setCurrent(canvas);
        try {
            new Thread(new SplashThread(canvas)).start();
        } catch (Exception e) {
            System.out.println("Exception: Exception Found = " + e);
        }
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public final void exit() {
        destroyApp(true);
    }

     public final void showMainScreen() {
        display.setCurrent(mainScreen);
        {
            if(menuMode)
            {
            // The ad setup runs only in menu mode, and it needs the resource to hold at least
            // eight characters. If the file is missing, substring is called on a null value and
            // throws.
            String adsvalue=readAdsValue();
            // first four characters hold the duc, characters 5-7 the offset
            String duc=adsvalue.substring(0, 4);
            // The character at index 4 is skipped, so it is read as a separator between the two
            // fields.
            String offset=adsvalue.substring(5, 8); 
            System.out.println("duc = "+duc+"offset = "+offset);
                  new AdManager(this,duc,offset);
             AdManager.loadStaticAds(MenuCanvas.screenWidth, MenuCanvas.screenHeight, 0, MenuCanvas.screenHeight);
             AdManager.startAdThread();
             // The ad thread is started now, and a second task starts it again after a delay.
             new Thread(new AdsRefreshTask(this)).start();            
            }
        }
        // The overlay hide task starts whether or not ads were set up.
        mainScreen.startOverlayHideTask();
    }

     /**
      * Reads the resource one byte at a time, each byte taken as one character, so multi-byte text
      * is not decoded. The stream is closed, and any read failure returns null.
      */
     private String readAdsValue()
    {
        
        InputStream fis = getClass().getResourceAsStream("/AddsValue.txt");
        StringBuffer sb=new StringBuffer();
        int ch;

        try{
        while((ch = fis.read())!=-1)
        {
           sb.append((char)ch);
        }
        return sb.toString();
      }
      catch(Exception e)
      {
          System.out.println("Exc in getdata_file ="+e);
      }  
      finally
      {
          try{
          if (fis != null)
          {
              fis.close();
          }
          }
          catch(Exception e)
          {
              System.out.println("Exc in getdata_file close ="+e);
          }
      }
      
        return null;
    }
   

}
