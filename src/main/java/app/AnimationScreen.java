/*
 * Draws an eight-frame figure made of a body layer and a costume layer over a two-image
 * background, and maps key codes to playback changes on the shared MenuCanvas: leaving, pausing,
 * costume changes, the volume overlay and ad highlights. paint both draws and advances the
 * animation, so its speed follows how often the screen is repainted. A costume change loads on a
 * CostumeLoadTask thread, and the loading flag blocks further changes and the leave key until
 * clearLoading resets it. VMidlet.menuMode chooses between soft-key labels and the framed video
 * look.
 */
package app;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class AnimationScreen {

    private MenuCanvas mainScreen;
    private Image[] bodyImages = new Image[8];
    private Image[] costumeImages = new Image[8];
    private Image waitImage;
    private Image[] bgImages = new Image[2];
    private int bgIndex = 0;
    private boolean loading = false;
    private boolean showDressUp = false;
    private Image frameImage;
    private Image changeImage;
    public boolean paused = false;
    private Image playImage;
    private int costumeSet = 1;
    private int frameIndex = 0;
    private int animTick = 0;
    private int bgTick = 0;
    /**
     * frameIndex indexes both image arrays, so frameCount must not exceed their length of 8.
     */
    private int frameCount = 8;

    public AnimationScreen(MenuCanvas mainScr) {
        mainScreen = mainScr;
        new Random();
        try {
            byte i = 0;
            while (i < bodyImages.length) {
                // File names are 1-based: index 0 loads /body/1.png and /1/1.png.
                byte b = (byte) (i + 1);
                if (i < 8) {
                    bodyImages[i] = Image.createImage(new StringBuffer().append("/body/").append(b).append(".png").toString());
                    costumeImages[i] = Image.createImage(new StringBuffer().append("/1/").append(b).append(".png").toString());
                }
                ++i;
            }
            waitImage = Image.createImage("/wait/1.png");
            bgImages[0] = Image.createImage("/bg1.png");
            bgImages[1] = Image.createImage("/bg2.png");
            frameImage = Image.createImage("/frame-vedio.png");
            changeImage = Image.createImage("/change_1.png");
            playImage = Image.createImage("/play_1.png");
        } catch (IOException ioe) {
            System.out.println("error in AnimationScreen image loading   = " + ioe);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, MenuCanvas.screenWidth, MenuCanvas.screenHeight);
        if (!VMidlet.menuMode) {
            g.drawImage(frameImage, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (!paused) {
                g.drawImage(playImage, MenuCanvas.screenWidth / 2 + 2, MenuCanvas.screenHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        g.drawImage(bgImages[bgIndex], 0, 25, Graphics.TOP | Graphics.LEFT);
        // Body and costume share one anchor so the costume lies exactly over the body; a y of -30
        // starts both above the top edge.
        g.drawImage(bodyImages[frameIndex], MenuCanvas.screenWidth / 2, -30, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(costumeImages[frameIndex], MenuCanvas.screenWidth / 2, -30, Graphics.TOP | Graphics.HCENTER);
        if (loading) {
            g.drawImage(waitImage, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (showDressUp && !VMidlet.menuMode) {
            g.drawImage(changeImage, 0, MenuCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }

        if (!paused) {
            ++bgTick;
            // The background flips every second unpaused paint: paints one and two draw bg 0,
            // paints three and four draw bg 1.
            if (bgTick == 2) {
                bgTick = 0;
                if (bgIndex == 0) {
                    bgIndex = 1;
                } else if (bgIndex == 1) {
                    bgIndex = 0;
                }
            }

            ++animTick;
            // animTick is 0 before each increment, so this is always true and the frame steps on
            // every unpaused paint, wrapping from 7 back to 0.
            if (animTick == 1) {
                animTick = 0;
                ++frameIndex;
                if (frameIndex == frameCount) {
                    frameIndex = 0;
                }
            }
        }

        if (VMidlet.menuMode) {
            g.setColor(0);
            g.drawString("Dress Up", 0, MenuCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Back", MenuCanvas.screenWidth, MenuCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

            if (!paused) {
                g.drawString("Pause", MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                g.drawString("Play", MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            }

        }
    }

    public final void onKeyReleased(int code) {
        switch (code) {
            case -6:
                showDressUp = false;
                break;
        }

    }

    public final void onKeyPressed(int code) {
        System.out.println("isPause  = " + paused);
        switch (code) {
            // Code -7 is ignored while a costume loads; otherwise it stops the sound, moves the
            // bottom ad back to the screen's bottom edge and ends playback.
            case -7:
                if (!loading) {
                    stopSound();
                    AdManager.setBottomY(MenuCanvas.screenHeight);
                    paused = false;
                    mainScreen.inPlayback = false;
                }
                break;
            case -6:
                showDressUp = true;
                if (!loading) {
                    // Costume sets cycle from 1 to 4: from 4 the counter reaches 5 and wraps to 1.
                    ++costumeSet;
                    if (costumeSet == 5) {
                        costumeSet = 1;
                    }

                    // Set before the thread starts so a second press during loading cannot start
                    // another load.
                    loading = true;
                    new Thread(new CostumeLoadTask(this, costumeSet)).start();
                }
                break;
            case -5:
                // Toggles pause only during playback; resuming restarts the loop only when sound
                // is not already playing, and reapplies the saved level.
                if (mainScreen.inPlayback) {
                    if (paused) {
                        if (!mainScreen.soundPlaying) {
                            mainScreen.soundPlayer.playLoop(mainScreen.soundPlayer.player, -1);
                            mainScreen.soundPlayer.setVolume(mainScreen.soundLevel);
                            mainScreen.soundPlaying = true;
                        }
                        paused = false;
                        // Leaving here keeps the pause branch below from undoing the resume just
                        // made.
                        break;
                    }
                    if (!paused) {
                        stopSound();
                        paused = true;
                    }
                }
                break;
            case -4:
            case -3:
                mainScreen.volumeVisible = true;
                // Resets the overlay counter, so the volume indicator shows for about three more
                // seconds.
                mainScreen.overlaySeconds = 0;
                mainScreen.startOverlayHideTask();
                break;
            case -2:
                // Codes -2 and -1 highlight the bottom or top ad only when that ad is on screen
                // during playback.
                if (AdManager.bottomShown && mainScreen.inPlayback) {
                    AdManager.setBottomHighlight(true);
                }
                break;
            case -1:
                if (AdManager.topShown && mainScreen.inPlayback) {
                    AdManager.setTopHighlight(true);
                }
                break;
        }

    }

    private void stopSound() {
        // The flag check avoids stopping an idle player, and clearing the flag lets the resume
        // path start the loop again.
        if (mainScreen.soundPlaying) {
            SoundPlayer.stopPlayer(mainScreen.soundPlayer.player);
            mainScreen.soundPlaying = false;
        }
    }

    static void loadCostumes(AnimationScreen screen, int costumeSet) {
        try {
            for (byte index = 0; index < screen.bodyImages.length; ++index) {
                // Paths follow /set/n.png, e.g. set 3 with index 0 gives /3/1.png. The array is
                // replaced in place, so a failure part-way leaves earlier frames from the new set
                // and later ones from the old set.
                screen.costumeImages[index] = Image.createImage(new StringBuffer().append("/").append(costumeSet).append("/").append(index + 1).append(".png").toString());
            }

        } catch (IOException e1) {
            System.out.println(new StringBuffer("Exception in load backgroung = ").append(e1).append("Image number = ").append(screen.costumeSet).toString());
        }
    }

    static void clearLoading(AnimationScreen screen, boolean value) {
        // The flag is cleared whatever value is passed.
        screen.loading = false;
    }
}
