package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Displays a trial screen that counts down 60 seconds before the puzzle is shown.
 */
public final class TrialScreen extends BaseCanvas implements Runnable {
  private Image trialImage;

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   */
  public TrialScreen(MIDletDordaRex midlet) {
    // have BaseCanvas do its init stuff
    super(midlet);

    try {
      // load the background image
      trialImage = Image.createImage("/img/FTrial.png");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * showNotify runs every time the screen is shown again. A running countdown is resumed rather
   * than restarted, which avoids a second thread.
   */
  public final void showNotify() {
    // was it already running?
    if (running) {
      // resume the countdown
      unpause();
      return;
    }

    // set time counter to 60 seconds
    tick = 60;
    // enable animation loop
    running = true;

    // begin counting the 60 seconds
    (new Thread(this)).start();
  }

  public final void paint(Graphics g) {
    // draw the background
    g.drawImage(trialImage, 0, 0, Graphics.LEFT | Graphics.TOP);

    // draw the time left
    String strTimeLeft = "" + tick;
    midlet.screenRenderer.drawTextCentered(g, strTimeLeft, 88, 130);
  }

  /**
   * tick is drawn before it is decremented, so 60 through 0 each show for about a second.
   * showPuzzle runs whenever the loop ends, whether by timeout or because the screen stopped.
   */
  public final void run() {
    // start the time countdown
    while (isRunning()) {
      // check if paused
      waitWhilePaused();

      // update screen
      repaint();
      serviceRepaints();

      // subtract one second from the timer
      if (--tick < 0) {
        // time exceeded, show the puzzle
        stop();
        break;
      }

      try {
        Thread.sleep(1000);
      }
      catch (Exception e) {
        // error waiting for next second
        e.printStackTrace();
      }
    }

    // show the puzzle
    midlet.showPuzzle();
  }
}
