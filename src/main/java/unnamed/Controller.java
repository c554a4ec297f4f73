/*
 * Plays the game's short sound clips and drives the vibrator. The constructor builds one realized
 * Player per entry in soundFiles, leaving null any that fail, and only then registers itself as
 * the instance that getInstance returns. playLooped stops the last sound it started before
 * starting another. Playback and vibration are both gated by the MIDlet's settings, read through
 * the static midlet reference set in the constructor.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class Controller {

    private static MainMIDlet midlet;

    /** Skaņu datu faili. MIDI(.mid), MP3(.mp3), WAV(.wav) */
    private final String[] soundFiles = {
        "splash.mid", // 0
        "laser.mid", // 1
        "hit.mid", // 2
        "lexip.mid", // 3
        "intermezzo2.mid", // 4
        "timeralert.mid", // 5
        "levelcleared.mid", // 6
        "alienshield.mid", // 7
        "grenade.mid", // 8
        "punch.mid" // 9
    };

    /**
     * Length of soundFiles and players; the loops here use it as their bound.
     */
    private static int soundCount = 10; // number of available sounds
    private Player[] players;
    /**
     * Index of the last sound requested, which the next playLooped stops.
     */
    private int currentSound;
    private static Controller instance;

    public static final Controller getInstance() {
        return instance;
    }

    public Controller(final MainMIDlet midlet) {
        Controller.midlet = midlet;
        this.players = new Player[Controller.soundCount];
        for (int i = 0; i < Controller.soundCount; ++i) {
            final InputStream inputStream = this.getClass().getResourceAsStream(this.soundFiles[i]);
            try {
                // The MIME type follows the extension, so "laser.mid" gives audio/midi; a failed
                // create or realize leaves that slot null.
                this.players[i] = Manager.createPlayer(inputStream,
                        this.soundFiles[i].endsWith(".mid")
                                ? "audio/midi"
                                : (this.soundFiles[i].endsWith(".wav")
                                        ? "audio/x-wav"
                                        : (this.soundFiles[i].endsWith(".mp3") ? "audio/mpeg" : "audio")));
                this.players[i].setLoopCount(1);
                this.players[i].realize();
            } catch (Exception ignored) {
                this.players[i] = null;
            }
            if (this.players[i] != null) {
                try {
                    // Volume is set only on realized players. A missing VolumeControl ends in the catch.
                    if (this.players[i].getState() != Player.UNREALIZED && this.players[i].getState() != Player.CLOSED) {
                        final VolumeControl volumeControl = (VolumeControl) this.players[i]
                                .getControl("VolumeControl");
                        volumeControl.setLevel(100);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        Controller.instance = this;
    }

    /** Uzspēlē saglabāto skaņa paraugu */
    public final void play(final int soundIndex) {
        this.playLooped(soundIndex, 1);
    }

    public final void playLooped(final int soundIndex, final int loopCount) {
        // Out-of-range indices and a disabled sound setting do nothing.
        if (soundIndex < 0 || soundIndex >= this.players.length || !midlet.soundOn) {
            return;
        }
        // While the level screen is in state 6 or 7 with its timer running, only sounds 0 and 4
        // may start.
        if (soundIndex != 4 && soundIndex != 0 && GameLevelScreen.getInstance().stateTimer != 0
                && (GameLevelScreen.getInstance().state == 6 || GameLevelScreen.getInstance().state == 7)) {
            return;
        }

        this.stop(this.currentSound);
        try {
            if (this.players[soundIndex] != null) {
                // Rewinding to 0 makes a replay start from the beginning.
                this.players[soundIndex].realize();
                this.players[soundIndex].setLoopCount(loopCount);
                this.players[soundIndex].setMediaTime(0);
                this.players[soundIndex].start();
            }
        } catch (Exception ex) {
        }

        // currentSound is recorded even when the player is null or start fails.
        this.currentSound = soundIndex;
    }

    public final void stopAll() {
        for (int i = 0; i < Controller.soundCount; ++i) {
            this.stop(i);
        }
    }

    public final void stop(final int index) {
        if (index < 0 || index >= this.players.length) {
            return;
        }
        if (this.players[index] != null) {
            try {
                this.players[index].stop();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Needs a Controller constructed first, since the static midlet is set there; the vibration
     * runs for 1500 ms unless stopped.
     */
    public final static void vibrate() {
        if (!midlet.vibrationOn) {
            return;
        }
        
        try {
            DeviceControl.startVibra(50, 1500L);
        } catch (Exception ex) {
        }
    }

    /**
     * Also does nothing while vibration is off, so a vibration started before the setting changed
     * is not stopped here.
     */
    public final static void stopVibrate() {
        if (!midlet.vibrationOn) {
            return;
        }
        try {
            DeviceControl.stopVibra();
        } catch (Exception ex) {
        }
    }
}
