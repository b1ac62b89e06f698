package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Shows each splash screen for a few seconds, and then moves onto the next screen.
 */
public final class SplashScreen extends BaseCanvas implements Runnable {
  /**
   * tick indexes this array, and 2 means all slides are done.
   */
  private Image[] slideImages;
  private int elapsedMillis;

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   */
  public SplashScreen(MIDletDordaRex midlet) {
    // let BaseCanvas do its own init stuff
    super(midlet);

    // create the image array
    slideImages = new Image[2];

    try {
      slideImages[0] = Image.createImage("/img/STeam.png");
      slideImages[1] = Image.createImage("/img/SGame.png");
    }
    catch (Exception e) {
      // errror loading splash images
      e.printStackTrace();
    }
  }

  public final void run() {
    // update screen
    repaint();
    serviceRepaints();

    // zero time
    elapsedMillis = 0;

    // keep counting
    while (isRunning()) {
      // check if paused
      waitWhilePaused();

      // wait a bit, then add how long we waited
      try {
        Thread.sleep(1000 / 2);
      }
      catch (Exception e) {
        // error waiting for next slide
        e.printStackTrace();
      }

      // Each slide stays up for 3000 ms, six 500 ms waits. keyPressed(0) then advances exactly as
      // a real key would and resets the count.
      elapsedMillis += 1000 / 2;

      // move on if we waited enough
      if (elapsedMillis >= 3000)
        keyPressed(0);
    }
  }

  /**
   * Skipping the draw once tick reaches 2 keeps slideImages in range.
   */
  public final void paint(Graphics g) {
    // draw the current slide if it hasn't been removed
    if (tick < 2)
      g.drawImage(slideImages[tick], 0, 0, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Any key, including code 0 from run(), moves to the next slide.
   */
  public final void keyPressed(int keyCode) {
    // are we running?
    if (!isRunning())
      // ignore keypress
      return;

    // display next slide or move on?
    if (++tick >= 2) {
      // leave the splash screens
      midlet.suspendGame();
      return;
    }

    // zero time
    elapsedMillis = 0;

    // update screen
    repaint();
    serviceRepaints();
  }
}
