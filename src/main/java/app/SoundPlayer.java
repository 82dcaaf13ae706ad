/*
 * Holds one MMAPI Player built from a bundled MP3 resource, and rebuilds it from an AMR resource
 * when that setup throws. Setup realizes and prefetches the player and keeps its VolumeControl.
 * playLoop loops the player without end, stopPlayer stops it, and setVolume maps levels 0 to 10
 * onto the control's 0 to 100 scale. Other classes read the player field directly and pass it back
 * into playLoop and stopPlayer.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class SoundPlayer {

    Player player;
    private int soundType = 0;
    private int enabled = 1;
    private VolumeControl volumeControl;

    public SoundPlayer(VMidlet midlet) {
        String[] mimeTypes = {"audio/x-wav", "audio/mp3", "audio/amr"};
        String[] fileNames = {"Vuvuzela.wav", "Vuvuzela.mp3", "Vuvuzela.amr"};
        try {
            System.out.print(new StringBuffer("seletedSound = ").append(0).append("ctype_1 = ").append("audio/mpeg").toString());
            player = Manager.createPlayer(getClass().getResourceAsStream("/Vuvuzela.lite.mp3"), "audio/mpeg");
            if (player == null) {
                return;
            }
            // A loop count of 1 here is replaced by -1 in playLoop before each start.
            player.setLoopCount(1);
            player.realize();
            player.prefetch();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
        } catch (Error e) {
            loadFallbackSound();
            System.out.println(new StringBuffer("OutOfMemoryError in load sound ==>").append(e).toString());
        } catch (Exception e) {
            loadFallbackSound();
            e.printStackTrace();
            System.out.println(new StringBuffer("MediaException in my sound ==>").append(e).toString());
        }
    }

    /**
     * Loops forever whatever n is; start failures are logged and the sound stays silent.
     */
    public final void playLoop(Player player, int n) {
        try {
            if (enabled == 1 && player != null) {
                try {
                    player.setLoopCount(-1);
                    player.start();
                } catch (Exception e) {
                    System.out.println(new StringBuffer("Exception in  playSound inner catch ==> ").append(e).toString());
                }
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer("Exception in  playSound outer catch ==> ").append(e).toString());
        }
    }

    public static void stopPlayer(Player player) {
        try {
            // A null player makes this throw, and the catch below logs it.
            player.stop();
        } catch (Exception e) {
            System.out.println(new StringBuffer("stop ex==> ").append(e).toString());
        }
    }

    public final void setVolume(int level) {
        // Level 5 gives 50 and level 10 gives 100; with no VolumeControl the call does nothing.
        int volume = level * 10;
        if (volumeControl != null) {
            volumeControl.setLevel(volume);
        }
    }

    private void loadFallbackSound() {
        try {
            System.out.print(new StringBuffer("seletedSound = ").append(0).append("ctype_1 = ").append("audio/amr").toString());
            if (player != null) {
                // The old player is closed first to free its resources before the AMR player is
                // created.
                player.close();
            }
            player = Manager.createPlayer(getClass().getResourceAsStream("/Vuvuzela.amr"), "audio/amr");
            if (player == null) {
                return;
            }
            player.setLoopCount(1);
            player.realize();
            player.prefetch();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
        } catch (Error e) {
            System.out.println(new StringBuffer("OutOfMemoryError in load sound ==>").append(e).toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(new StringBuffer("MediaException in my sound ==>").append(e).toString());
        }
    }
}
