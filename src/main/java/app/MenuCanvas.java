/*
 * Full-screen menu screen: paints a logo, one bar image per entry in menuItems, a play or stop
 * icon, an optional volume bar and notices, then AdManager's top and bottom ads when
 * VMidlet.menuMode is on. keyPressed moves selectedIndex and runs the chosen action: loop sound
 * through SoundPlayer, open the volume bar, show AboutMenu or exit. Moving past either end of the
 * list hands focus to an ad by setting AdManager's highlight flags. Once Play sets inPlayback,
 * painting goes to AnimationScreen and the menu keys stop acting. The static screen size is shared
 * with AdManager and AdParser, and every key event ends in a forced repaint.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import unnamed.AdManager;

public final class MenuCanvas extends Canvas {
    /**
     * Only the count of these labels is used: paint draws one bar image per entry without the
     * text, and the switch in keyPressed maps indexes 0 to 3 to Play, Sound Level, About and Exit,
     * so reordering the array means reordering those cases.
     */
    private String[] menuItems = {"Play", "Sound Level", "About", "Exit"};
    /**
     * Static so AdManager can clip to the screen and AdParser can scale ad images to screenWidth -
     * 20; set in the constructor and again in sizeChanged.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Computed once in the constructor from playIcon's height; sizeChanged does not recompute it.
     */
    private   int menuY; //  y-position for menu items
    private   Font font;
    private   int menuSpacing = 3;
    private   Image appLogo;
    /**
     * One Timer per canvas; the constructor schedules ScreenTimerTask to run first after 1000 ms
     * and then every 100 ms.
     */
    private   Timer timer;        private   VMidlet midlet;
    /**
     * Values 0 to 3 select a menu entry; keyPressed stores -1 while the top ad has focus and 4
     * while the bottom ad has focus, and in those states no bar is drawn as selected.
     */
    private   int selectedIndex = 0;
    public    SoundPlayer  soundPlayer;

    private   AboutMenu aboutMenu;
    /**
     * Ranges 0 to 10, matching the ten segments of drawVolumeBar; keys -3 and -4 change it only
     * while the volume bar is shown.
     */
    public    int soundLevel = 5;


    private Image menuBarSelected;
    private Image menuBarNormal;
    private Image playIcon;
    private Image stopIcon;
    /**
     * While true, the select key only closes the bar and the -1 and -2 keys leave the selection
     * alone.
     */
    public boolean volumeVisible = false;
    /**
     * Seconds counted by OverlayHideTask, which hides the volume bar and the silent mode notice at
     * 3. Set to 2 when the volume bar is closed through the Sound Level item and to 0 when it opens.
     */
    public int overlaySeconds = 0;
    /**
     * Chooses between the stop icon (true) and the play icon (false).
     */
    public boolean soundPlaying = false;
    /**
     * Variables for orientation
     */
    public static int lastWidth = 0;
    /**
     * Set by sizeChanged; while true, paint shows only the portrait notice and key -7 exits.
     */
    private boolean orientationChanged = false;
    /**
     * Variables for showing notification that sound can not be played for silent mode
     */
    public static boolean silentMode = true;
    private AnimationScreen animationScreen;
    /**
     * Set when Play is chosen; from then on paint hands the screen to animationScreen and
     * keyPressed skips the menu actions and the selection moves.
     */
    boolean inPlayback = false;
/**
 * Initializes fonts and loads images
 */
    private int bottomOffset =0;
    /**
     * playIcon must load, since menuY is taken from its height; an IOException while loading
     * images is swallowed. Example with a 320-pixel-high screen, a 40-pixel icon and menuMode on:
     * menuY = 320 - (40 + 25) = 255.
     */
    public MenuCanvas(final VMidlet midlet) {
        super();
        setFullScreenMode(true); // Set full-screen mode
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        animationScreen = new AnimationScreen(this);
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {
            appLogo = Image.createImage("/AppName.png");
            menuBarSelected = Image.createImage("/menu bar.png");
            menuBarNormal = Image.createImage("/menubar1.png");
            playIcon = Image.createImage("/play.png");
            stopIcon = Image.createImage("/stop.png");
        } catch (IOException e) {
        }
        if(VMidlet.menuMode){
            bottomOffset = 25;
        }

        menuY = screenHeight - (playIcon.getHeight()+bottomOffset);
        aboutMenu = new AboutMenu(this,this.midlet);
        soundPlayer = new SoundPlayer(this.midlet);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ScreenTimerTask(this),
                    1000L, 100L);
        }


        System.out.println("soundLevel = "+soundLevel);
    }

    /**
     * Compares the current width with the static lastWidth, not with the w argument; any
     * difference counts as a rotation. Example: lastWidth 240 and a new width of 320 set
     * orientationChanged, so the portrait notice replaces the menu until the widths match again.
     */
    protected final void sizeChanged(int w, int h) {
        if (lastWidth != getWidth()) {
            orientationChanged = true;
        } else {
            orientationChanged = false;
        }
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public final void showNotify() {
    }

    /**
     * Stops the sound whenever the canvas leaves the screen and clears soundPlaying so paint shows
     * the play icon again; exceptions are only printed.
     */
    public final void hideNotify() {
        try {
            SoundPlayer.stopPlayer(soundPlayer.player);
            soundPlaying = false;
        } catch (Exception e) {
            System.out.println("Exception in playSound  = " + e);
        }
    }

    /**
     * Three states: the orientation notice, the menu, or playback drawn by animationScreen; the ads
     * are painted last, on top of any of them.
     */
    protected final void paint(Graphics g) {
        g.setFont(font);
        // The notice covers the whole screen, but the ads are still drawn over it afterwards when
        // menuMode is on.
        if (orientationChanged) {
            g.setFont(font);
            String[] infoText = {"The application supports", " in Portrait Mode.", " Please change to", " portrait mode to ", "continue application"};
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
            int y = screenHeight/2 - 25; // Start drawing near the middle of the screen
            g.setColor(0x000000);
            for (int i = 0; i < infoText.length; i++) {
                g.drawString(infoText[i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                y += font.getHeight() + 2; // Move down for next line (add some spacing)
            }
            // While this notice is up, key -7 in keyPressed exits the MIDlet.
            g.drawString("Exit", screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
        }else{
            if (!inPlayback) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                if (appLogo != null) {
                    g.drawImage(appLogo, screenWidth / 2, screenHeight / 2,    Graphics.HCENTER | Graphics.VCENTER);
                }

                // Draw menu items
                int y = menuY;
                // Bars step down by menuBarNormal's height plus menuSpacing, so both bar images
                // are expected to share one height; with 20-pixel bars starting at y 200 the bars
                // sit at 200, 223, 246 and 269.
                for (int i = 0; i < menuItems.length; i++) {
                    if (i == selectedIndex) {
                        g.drawImage(menuBarSelected, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawImage(menuBarNormal, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    }
                    y += menuBarNormal.getHeight() + menuSpacing;
                    // The icon is bottom-anchored at screenHeight - bottomOffset, just above the
                    // bottom ad; only one of the two is drawn, chosen by soundPlaying.
                    if (playIcon != null) {
                        if (!soundPlaying) {
                            g.drawImage(playIcon, screenWidth / 2, screenHeight - bottomOffset, Graphics.BOTTOM | Graphics.HCENTER );
                        }
                    }
                    if (stopIcon != null) {
                        if (soundPlaying) {
                            g.drawImage(stopIcon, screenWidth / 2, screenHeight - bottomOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                }
                // Drawn after the bars so it overlays them.
                drawVolumeBar(g);

                // The notice comes last in the menu state so it covers the logo and volume bar.
                // The black box extends 2 pixels past the white one on every side, forming a
                // border; with a 12-pixel font each line steps 14, so the white box is 3 * 14 + 10
                // = 52 high and the black one 56.
                if (silentMode) {
                    g.setFont(font);
                    String[] infoText = {"Sounds cannot", "be played in ", "Silent Mode"};
                    int y1 = screenHeight/2 - 25; // Start drawing near the middle of the screen
                    g.setColor(0x000000);
                    g.fillRect(18, y1 - 7,
                            screenWidth - 36,
                            (font.getHeight() + 2) * 3 + 14);
                    g.setColor(0xFFFFFF);
                    g.fillRect(20, y1 - 5,
                            screenWidth - 40,
                            (font.getHeight() + 2) * 3 + 10);

                    g.setColor(0x000000);
                    for (int i = 0; i < infoText.length; i++) {
                        g.drawString(infoText[i], screenWidth / 2, y1, Graphics.TOP | Graphics.HCENTER);
                        y1 += font.getHeight() + 2; // Move down for next line (add some spacing)
                    }
                }
            } else {
                // Playback keeps the volume bar but shows no silent-mode notice.
                animationScreen.paint(g);
                drawVolumeBar(g);
            }
        }

        // Ads are painted after every state, so they sit on top; painting also refreshes
        // AdManager.topShown and bottomShown, which keyPressed reads.
        if(VMidlet.menuMode){
            AdManager.drawTopAd(g);
            AdManager.drawBottomAd(g);
        }

    }

    /**
     * The outer black rectangle is 124 wide and the white one sits 1 pixel inside it. Ten 10-pixel
     * segments start 58 left of centre at a 12-pixel pitch, so the last ends at centre + 60. The
     * first soundLevel segments are red: level 5 gives five red and five gray, 0 all gray, 10 all
     * red.
     */
    private void drawVolumeBar(Graphics g) {
        if (volumeVisible) {
            // Draw background and black border
            g.setColor(0x000000);
            g.fillRect(screenWidth / 2 - 61, screenHeight / 2 - 13, 124, 26);
            g.setColor(0xFFFFFF);
            g.fillRect(screenWidth / 2 - 60, screenHeight / 2 - 12, 122, 24);
            // Draw the volume bars
            int x = screenWidth / 2 - 58;
            for (int i = 0; i < 10; i++) { // 10 levels
                if (i < soundLevel) {
                    g.setColor(0xFF0000); // Filled bar color (red)
                } else {
                    g.setColor(0x808080); // Empty bar color (gray)
                }
                g.fillRect(x, screenHeight / 2 - 10, 10, 20); // Draw volume bars
                x += 12;
            }
            // Leave the color set to red
            g.setColor(0xFF0000);
        }
    }

    /**
     * Releases always go to animationScreen, whatever state is showing.
     */
    public final void keyReleased(int keyCode) {
        animationScreen.onKeyReleased(keyCode);
        repaintNow();
    }

    public final void keyPressed(int keyCode) {
        // The ad highlight survives only a select key pressed in menuMode while an ad has focus;
        // any other key clears both flags, though selectedIndex keeps its -1 or 4 until -1 or -2
        // changes it.
        if((keyCode == -5 || keyCode == Canvas.KEY_NUM5) && VMidlet.menuMode && (AdManager.topHighlight || AdManager.bottomHighlight)){
            System.out.println("remain selection");
        }else{
            AdManager.setTopHighlight(false);
            AdManager.setBottomHighlight(false);
        }
        // animationScreen sees every press, in the menu as well as in playback.
        animationScreen.onKeyPressed(keyCode);
        switch (keyCode) {
            case -7:
                if (orientationChanged) {
                    midlet.exit();
                }
                break;
            case -5:
            case Canvas.KEY_NUM5:
                // With the volume bar open, select just closes it, whatever entry is selected.
                if (volumeVisible) {
                    volumeVisible = false;

                } else {
                    // Menu actions need no playback and no focused ad; otherwise select opens the
                    // focused ad, top first, and in playback with no ad focused it does nothing.
                    if (!inPlayback && (!AdManager.bottomHighlight && !AdManager.topHighlight)) {
                        switch (selectedIndex) {
                            case 0:
                                if (!silentMode) {
                                    try {
                                        try {
                                            // A player that isn't started is looped with -1,
                                            // meaning endless, and a started one is stopped.
                                            if (soundPlayer.player.getState() != Player.STARTED) {
                                                soundPlayer.playLoop(soundPlayer.player, -1);
                                                soundPlayer.setVolume(soundLevel);
                                                soundPlaying = true;
                                            }else{
                                                // A started player is stopped only when soundPlaying
                                                // agrees; otherwise nothing changes.
                                                if (soundPlaying) {
                                                    SoundPlayer.stopPlayer(soundPlayer.player);
                                                    soundPlaying = false;

                                                }
                                            }
                                        } catch (Exception e) {
                                            System.out.println("Exception in sound play = " + e);
                                        }
                                        // Playback begins even if starting the sound threw; the
                                        // bottom ad's baseline moves to one font height above the
                                        // screen's bottom edge.
                                        AdManager.setBottomY(screenHeight-font.getHeight());
                                        animationScreen.paused = false;
                                        inPlayback = true;
                                    } catch (Exception e) {
                                        System.out.println("Exception in playSound  = " + e);
                                    }
                                }
                                break;
                            case 1:
                                if (!silentMode) {
                                    if (volumeVisible) {
                                        overlaySeconds = 2;
                                        volumeVisible = false;
                                    } else {
                                        if (!volumeVisible) {
                                            volumeVisible = true;
                                            overlaySeconds = 0;
                                            // Every opening starts another hide thread.
                                            startOverlayHideTask();
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (!silentMode) {

                                    aboutMenu.showMenu();
                                }

                                break;

                            case 3:
                                if (!silentMode) {
                                    midlet.exit();

                                }
                                break;
                        }
                    }else{
                        if(AdManager.bottomHighlight || AdManager.topHighlight) {
                            if (AdManager.topHighlight) {
                                AdManager.openTopAd();
                            } else if (AdManager.bottomHighlight) {
                                AdManager.openBottomAd();
                            }
                        }
                    }
                }
                break;
            case -3:
                // Lowers the level by one, not below 0, and applies it to the player at once: 5
                // becomes 4, and at 0 nothing happens.
                if (volumeVisible && soundLevel > 0) {
                    soundLevel--;
                    soundPlayer.setVolume(soundLevel);
                }
                break;
            case -4:
                // Raises the level by one, up to 10.
                if (volumeVisible && soundLevel < 10) {
                    soundLevel++;
                    soundPlayer.setVolume(soundLevel);
                }
                break;
            case -2:
                if(!inPlayback) {
                    // Moves through entries 0 to 3; from the last entry, in menuMode, focus goes
                    // to the bottom ad only if the previous paint showed one, storing 4. From the
                    // top ad (-1) one press lands on entry 0.
                    if (selectedIndex < menuItems.length - 1 && !volumeVisible) {
                        selectedIndex++;
                    } else if (!volumeVisible) {
                        if (VMidlet.menuMode) {
                            System.out.println("AdsMidlet.isBottomAddAvlable  = "+AdManager.bottomShown);
                            if (AdManager.bottomShown) {
                                AdManager.setBottomHighlight(true);
                                selectedIndex = 4;
                            }
                        }
                    }
                }
                break;
            case -1:
                if(!inPlayback) {
                    // Mirrors the -2 case: from entry 0 focus goes to a shown top ad as -1, and
                    // from the bottom ad (4) one press lands on entry 3.
                    if (selectedIndex > 0 && !volumeVisible) {
                        selectedIndex--;
                    } else if (!volumeVisible) {
                        if (VMidlet.menuMode) {
                            if (AdManager.topShown) {
                                AdManager.setTopHighlight(true);
                                selectedIndex = -1;
                            }
                        }
                    }
                }
                break;
        }
        repaintNow();
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so each key's state change is on
     * screen before the handler returns.
     */
    public final void repaintNow() {
        repaint();
        serviceRepaints();
    }

    /**
     * Runs OverlayHideTask on a new thread each time the volume bar is opened, and once at start.
     */
    public final void startOverlayHideTask() {
        try {
            // A failure to start the thread is printed and otherwise ignored.
            new Thread(new OverlayHideTask(this)).start();
        } catch (Exception e) {
            System.out.println("Exception: Exception Found = " + e);
        }
    }
}
