package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Shows the current game options to the user.<br />
 * The "Reset" option is only available at {@link #selectedRow} 2.
 */
public final class OptionsScreen extends BaseCanvas implements Runnable {
  private Image optionsBackground, modeImage, volumeImage, resetImage;
  private Image selectorImage;

  // helper class that maintains game options
  private OptionsStore settings;
  // selected option
  private int selectedRow = 0;
  // was OK button (reset) pressed?
  private boolean resetPressed = false;

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   * @param options game options
   */
  public OptionsScreen(MIDletDordaRex midlet, OptionsStore options) {
    // have BaseCanvas do its init stuff
    super(midlet);

    // save options store
    settings = options;

    try {
      // load the background image
      optionsBackground = Image.createImage("/img/FOption.png");

      // load each option image
      modeImage = Image.createImage("/img/OptionMode.png");
      volumeImage = Image.createImage("/img/OptionVol.png");
      resetImage = Image.createImage("/img/OptionReset.png");

      // load the options list menu selector
      selectorImage = Image.createImage("/img/OptionSelector.png");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g) {
    // clockMode picks an 11-pixel state in the mode strip, 0 or 1, and volume picks a
    // 30-pixel state in the volume strip, 0 to 5. The arrow checks below assume these ranges.
    byte clockMode = settings.clockMode;
    byte volume = settings.volume;

    // draw the background
    g.drawImage(optionsBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

    // draw the status line
    midlet.screenRenderer.drawMsgLine(g, 11);

    // draw current option carousel positions
    g.setClip(90, 28, 56, 11);
    // For example, clockMode 1 draws the strip at y 17, showing its second state.
    g.drawImage(modeImage, 90, 28 - clockMode * 11, Graphics.LEFT | Graphics.TOP);
    g.setClip(91, 69, 54, 30);
    g.drawImage(volumeImage, 91, 69 - volume * 30, Graphics.LEFT | Graphics.TOP);

    // reset button is different - it has 2 states and isn't carousel
    g.setClip(94, 121, 48, 27);
    // The pressed icon lies 27 pixels below the normal one, so the image is shifted up by 27.
    if (resetPressed)
      // pressed state is exactly below the un-pressed icon
      g.drawImage(resetImage, 94, 121 - 27, Graphics.LEFT | Graphics.TOP);
    else
      g.drawImage(resetImage, 94, 121, Graphics.LEFT | Graphics.TOP);

    // backup
    clipToScreen(g);

    // draw the selector at the currently selected row
    g.drawImage(selectorImage, 11, 10 + selectedRow * 50, Graphics.LEFT | Graphics.TOP);

    // should we show the arrows?
    if (tick == 0) {
      // show appropriate arrows
      if (selectedRow == 0) {
        // mode carousel
        if (clockMode > 0)
          midlet.screenRenderer.drawArrowLeft(g, 79, 31);
        if (clockMode < 1)
          midlet.screenRenderer.drawArrowRight(g, 156 - 5, 31);
      }
      else if (selectedRow == 1) {
        // volume carousel
        if (volume > 0)
          midlet.screenRenderer.drawArrowLeft(g, 79, 81);
        if (volume < 5)
          midlet.screenRenderer.drawArrowRight(g, 156 - 5, 81);
      }
      // row 2, the reset button, shows no arrows
    }
  }

  public final void keyPressed(int keyCode) {
    // collect garbage before continuing
    System.gc();

    // are we running?
    if (!isRunning())
      // ignore keypress
      return;

    // the soft key hands control back to the MIDlet
    if (keyCode == -7)
      midlet.suspendGame();

    // respond to the current appropriate action
    switch (getGameAction(keyCode)) {
      // Rows run from 0 to 2, and neither UP nor DOWN wraps.
      case UP:
        // select the preceding available option if possible
        if (selectedRow > 0) {
          selectedRow--;
          repaint();
        }
        return;
      case DOWN:
        // select the next available option if possible
        if (selectedRow < 2) {
          selectedRow++;
          repaint();
        }
        return;
      // A repaint happens only when the setter returns true.
      case LEFT:
        // prev carousel option according to current selection
        if (selectedRow == 0) {
          // mode carousel should try to switch
          if (settings.setClockMode((byte)(settings.clockMode - 1)))
            repaint();
        }
        else if (selectedRow == 1)
          // volume carousel should try to switch
          if (settings.setVolume((byte)(settings.volume - 1)))
            repaint();
        return;
      case RIGHT:
        // next carousel option according to current selection
        if (selectedRow == 0) {
          // mode carousel should try to switch
          if (settings.setClockMode((byte)(settings.clockMode + 1)))
            repaint();
        }
        else if (selectedRow == 1)
          // volume carousel should try to switch
          if (settings.setVolume((byte)(settings.volume + 1)))
            repaint();
        return;
      // serviceRepaints forces the pressed image onto the screen before the 500 ms sleep, which
      // holds the key event thread.
      case FIRE:
        // reset press only works on row 2
        if (selectedRow == 2) {
          // repaint in pressed state
          resetPressed = true;
          repaint();
          serviceRepaints();

          // play the keypress sound and wait
          midlet.soundManager.playSound(1);
          try {
            Thread.sleep(250 * 2);
          }
          catch (Exception e) {
            e.printStackTrace();
          }

          // reset appearance
          resetPressed = false;
          repaint();
          serviceRepaints();

          // reset scores
          midlet.resetAndShowScores();
        }
    }
  }

  /**
   * The arrows on the selected carousel blink every 500 ms.
   */
  public final void run() {
    // keeps the arrows blinking
    while (isRunning()) {
      // update screen
      repaint();

      // allow to pause?
      waitWhilePaused();

      // wait until next update
      try {
        Thread.sleep(2 * 250);
      }
      catch (Exception e) {
        // error waiting for next update
        e.printStackTrace();
      }

      // update timer
      tick = (tick + 1) % 2;
    }
  }
}
