/*
 * Shows a two-item about menu as an implicit List and, for the chosen item, a Form holding that
 * item's text, with commandAction handling every command from both screens. The constructor builds
 * the text strings and the logo once. showMenu must run before any command arrives, since
 * commandAction reads menuList. menuState tells Back where to go: 1 means the list is showing, so
 * Back returns to the midlet's main screen, while 2 to 4 mean a detail form is showing, so Back
 * rebuilds the list.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

final class AboutMenu implements CommandListener {

    private VMidlet midlet;
    private static List menuList;
    private Command backCommand;
    private Command selectCommand;
    private String productName;
    private String productInfo;
    private String companyInfo;
    private String licenseInfo;
    private Form aboutForm;
    private String[] menuItems = {"About Company", "About Product"};
    private int menuState;
    private Image logoImage;

    public AboutMenu(Displayable d, VMidlet midlet) {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        menuState = 1;
        productName = "T20 Cheerleaders";
        productInfo = "";
        companyInfo = " ";
        licenseInfo = "Error";
        try {
            this.midlet = midlet;
            // A missing logo is only logged and leaves logoImage null; the text is built in a
            // separate try, so it is set either way.
            logoImage = Image.createImage("/migitallogo.png");
        } catch (Exception e) {
            System.out.println("Exception in about = " + e);
        }

        try {
            productInfo = new StringBuffer(String.valueOf(productName)).append("\nLicensed Version 2.0\nExample  Games\nSoftworks Inc\n\ncopyright@2006-2010 \nAll Rights Reserved \nwww.examplegames.example \n").toString();
            companyInfo = new StringBuffer("Example GAMES\nSoftworks Inc\nEmail: info@examplegames.example\nSales: sales@examplegames.example\nSupport: support@examplegames.example\nPhone: +00-000-0000001\nFax: +00-000-0000002\ncopyright@2006-2010\nAll Rights Reserved\nwww.examplegames.example").toString();
        } catch (Exception e) {
            System.out.println(new StringBuffer("setaboutsubMenu Exception in set_MenuString_about_sub = ").append(e).toString());
        }

    }

    public final void showMenu() {
        menuList = new List(productName, List.IMPLICIT, menuItems, null);
        backCommand = new Command("Back", Command.BACK, 0);
        // Select shares the BACK type with Back; commandAction tells them apart by object
        // identity, not by type.
        selectCommand = new Command("Select", Command.BACK, 1);
        menuList.addCommand(backCommand);
        menuList.addCommand(selectCommand);
        menuList.setCommandListener(this);
        midlet.display.setCurrent(menuList);
        menuState = 1;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // backCommand always holds the newest Back, so this matches the form's Back after
        // showAbout and the list's Back after showMenu.
        if (command == backCommand) {
            System.out.println(new StringBuffer("handleBack = ").append(menuState).toString());
            if (menuState == 1) {
                midlet.display.setCurrent(midlet.mainScreen);
            } else {
                showMenu();
            }
        } else if (command == selectCommand
                || command == List.SELECT_COMMAND) {
            String selected;
            // The item is chosen by its trimmed label, so these literals must match the entries in
            // menuItems exactly.
            if ((selected = menuList.getString(menuList.getSelectedIndex()).trim()).equals("About Company")) {
                System.out.println(new StringBuffer("abtcom =").append(companyInfo).toString());
                showAbout("About Company", companyInfo);
                menuState = 3;
            } else if (selected.equals("About Product")) {
                showAbout("About Product", productInfo);
                menuState = 2;
            } else if (selected.equals("About License")) {
                licenseInfo.equals("Error");
                showAbout("About licence", licenseInfo);
                menuState = 4;
            }
        }
    }

    private void showAbout(String title, String content) {
        aboutForm = new Form(title);
        // Reassigning the field keeps commandAction's identity test matching this form's Back.
        backCommand = new Command("Back", Command.BACK, 0);
        aboutForm.addCommand(backCommand);
        if (title.equals("About Company")) {
            aboutForm.append(logoImage);
        }

        // The leading newline puts the text on a line below the logo on the company page.
        aboutForm.append(new StringBuffer("\n").append(content).toString());
        aboutForm.setCommandListener(this);
        midlet.display.setCurrent(aboutForm);
    }
}
