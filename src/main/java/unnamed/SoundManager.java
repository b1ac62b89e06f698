package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Provides easy access to the MIDlet sounds.
 */
public final class SoundManager {
  // file list
  private static String[] soundFiles = {
    "/snd/Move.wav",         // (0) tile slide
    "/snd/Tone.amr",         // (1) keypress
    "/snd/Clear.amr",        // (2) next level
    "/snd/NewBestTime.amr",  // (3) new best time
    "/snd/TimeOut.amr"       // (4) time out
  };

  // file formats
  private static String[] mimeTypes = {
    "audio/x-wav",  // wave
    "audio/amr",    // amr
    "audio/amr",    // amr
    "audio/amr",    // amr
    "audio/amr",    // amr
  };

  // data
  private Player[] players;
  // sound enabled or disabled?
  private boolean muted = false;

  /**
   * Initialize the MIDlet sounds.
   *
   * @param volume optional volume (0-5)
   */
  public SoundManager(byte volume) {
    // create the array that holds player objects
    players = new Player[soundFiles.length];

    // create all players
    for (int i = 0; i < soundFiles.length; i++)
      try {
        // open up the stream that will be fed to the player
        InputStream is = getClass().getResourceAsStream(soundFiles[i]);
        // store the player
        players[i] = Manager.createPlayer(is, mimeTypes[i]);
        // preload the file, allowing playing without delay
        players[i].prefetch();
      }
      catch (Exception e) {
        // error loading sound; this one is left without a player
        e.printStackTrace();
      }

    // set desired volume
    setVolume(volume);
  }

  /**
   * Play a sound from a previously loaded file.
   *
   * @param sndID identifier of the desired sound
   */
  public final void playSound(int sndID) {
    // a sound that failed to load has no player
    if (muted || players[sndID] == null)
      return;

    // play the sound
    try {
      // sndID indexes soundFiles: 0 slide, 1 keypress, 2 next level, 3 new best time, 4 time out.
      players[sndID].start();
    }
    catch (MediaException me) {
      System.out.println("Exception in SoundManager.playSound(int sndID)");
      me.printStackTrace();
    }
  }

  /**
   * Set volume of all the sounds.
   *
   * @param volume new volume (0-5, 0 disables playing)
   */
  public final void setVolume(byte volume) {
    // check for a disable request
    if (volume <= 0) {
      // sounds won't play anymore
      muted = true;
      // Muting leaves each player's level unchanged.
      return;
    }

    // allow playing, and maybe set volume
    if (volume <= 5) {
      // Only 1 to 5 get here. Above 5 the call changes nothing, including muted. For example,
      // volume 3 gives 3 * 100 / 5 = 60.
      muted = false;
      // volume needs to be scaled up to the 0-100 range
      int vol = (volume * 100) / 5;

      // set using a control for each player
      for (int i = 0; i < soundFiles.length; i++) {
        // skip a sound that failed to load
        if (players[i] == null)
          continue;
        // get the control
        VolumeControl vc = (VolumeControl) players[i].getControl("VolumeControl");
        // set the new volume
        vc.setLevel(vol);
      }

      return;
    }
  }
}
