package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Powers the screen for picking the level image.
 */
public final class PictureScroller extends BaseCanvas {
  /**
   * Picture i sits at x = i * 160 in this strip.
   */
  private Image picturesImage;         // all 10 160x160 pictures side by side
  private int currentPicture;        // zero-based index of current pic
  private int scrollDirection = -1;  // animation direction
  private int slideStep;             // current slide animation frame

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   */
  public PictureScroller(MIDletDordaRex midlet) {
    // let BaseCanvas do its own init
    super(midlet);

    // randomize starting image
    currentPicture = PuzzleScreen.randomInt(10);

    // If any picture fails to load, the rest of the strip stays as created, and the screen still
    // opens.
    try {
      // create the big image that will hold all 10 pics
      picturesImage = Image.createImage(
          10 * 160,
          160
      );

      // draw each picture on the big image
      Graphics g = picturesImage.getGraphics();
      String fileName = "";

      // This builds the file names Pic00 through Pic09.
      for (int i = 0; i < 10; i++) {
        // get the file that holds the current picture
        fileName = "/img/Pic" + ScreenRenderer.padNumber(i, 2) + ".png";

        // draw the pic
        g.drawImage(Image.createImage(fileName), i * 160, 0, Graphics.LEFT | Graphics.TOP);
      }

      // collect unused images
      System.gc();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g) {
    // draw the whole frame background
    midlet.screenRenderer.drawFMsgBackground(g);

    // draw the first message line in the message box
    midlet.screenRenderer.drawMsgLine(g, 0);

    // find the X offset of the big picture image
    // (it must show the current picture)
    int x = 8 - currentPicture * 160;
    // adjust according to animation direction
    if (scrollDirection == LEFT)
      // add to scroll
      x += slideStep * 40;
    else if (scrollDirection == RIGHT)
      // subtract to scroll
      x -= slideStep * 40;

    // draw the big picture image to the screen
    g.setClip(8, 8, 160, 160);
    // x places the current picture at screen x 8. Each slide step moves it 40 pixels, so four
    // steps cover one 160-pixel picture. For example, picture 2 at step 3 scrolling left gives 8 -
    // 320 + 120 = -192.
    g.drawImage(picturesImage, x, 8, Graphics.LEFT | Graphics.TOP);

    // should we show the arrows?
    if (tick == 0) {
      // show appropriate arrows
      if (currentPicture > 0)
        midlet.screenRenderer.drawArrowLeft(g, 15, 184);
      // The last index is 9, so no arrow is offered past it. Both arrows blink with tick.
      if (currentPicture < 10 - 1)
        midlet.screenRenderer.drawArrowRight(g, 108 - 5, 184);
    }
  }

  /**
   * Keys are ignored while a slide is running, so a second animation thread is never started.
   */
  public final void keyPressed(int keyCode) {
    // are we running and animating?
    if (!isRunning() || scrollDirection != -1)
      // ignore the key
      return;

    // the soft key leaves this screen
    if (keyCode == -7) {
      midlet.suspendGame();
      return;
    }

    // get the game action
    int actCode = getGameAction(keyCode);

    // Only the first held action counts. keyReleased clears it, and run() keeps sliding as long as
    // it stays set.
    if (heldAction == -1) {
      // store first action
      heldAction = actCode;

      // was it scrolling?
      if (heldAction == RIGHT || heldAction == LEFT) {
        // start the animation
        startScrolling();
        return;
      }
      else if (heldAction == FIRE) {
        // start the game
        midlet.setPicture(currentPicture);
      }
    }
  }

  /**
   * Clearing happens only on a matching release. The slide then finishes its current picture
   * before it stops.
   */
  public final void keyReleased(int keyCode) {
    // get the game action
    int actCode = getGameAction(keyCode);

    // is this the current action?
    if (heldAction == actCode) {
      // reset
      heldAction = -1;
    }
  }

  /**
   * Start the image scrolling animation.
   */
  private final void startScrolling() {
    // collect unused images
    System.gc();

    // make a new thread
    Thread runner = new Thread(this);
    // give it top priority for smooth scrolling
    runner.setPriority(Thread.MAX_PRIORITY);
    runner.start();
  }

  /**
   * With an action held, this animates one scroll and returns. Otherwise it is the message-line
   * blink loop, which lasts while the screen runs.
   */
  public final void run() {
    // are we scrolling?
    if (heldAction != -1) {
      // scroll
      slideStep = 0;
      scrollDirection = heldAction;

      // The loop ends when the key is up at a picture boundary, or at either end of the strip.
      while (heldAction != -1 || scrollDirection != -1) {
        // update screen
        repaint();
        serviceRepaints();

        // check if we hit the end of the scroll bar
        if (scrollDirection == LEFT && currentPicture <= 0 ||
            scrollDirection == RIGHT && currentPicture >= 10 - 1)
          // exit loop
          break;

        // update scroll position / pic number
        if (scrollDirection == LEFT) {
          // continue scrolling left
          // update step
          slideStep = (slideStep + 1) % 4;

          // we have completed a step?
          if (slideStep == 0)
            // go to preceding pic
            currentPicture--;
        }
        else if (scrollDirection == RIGHT) {
          // continue scrolling right
          // update step
          slideStep = (slideStep + 1) % 4;

          // we have completed a step?
          if (slideStep == 0)
            // go to next pic
            currentPicture++;
        }

        // did we hit a step and the key is up?
        if (slideStep == 0 && heldAction == -1)
          // stop animation
          scrollDirection = -1;

        // wait
        try {
          // At 100 ms per step, moving one picture takes 400 ms.
          Thread.sleep(100);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }

      // robust exit flow
      scrollDirection = -1;
      // This repaint shows the picture at rest with its arrows.
      repaint();
      serviceRepaints();
    }
    else // just update messages
      while (isRunning()) {

        // allow to pause
        repaint(8, 182, 108, 10);
        // Only the message box is redrawn. tick flips every 500 ms and drives the arrow blink.
        waitWhilePaused();

        // update timer
        tick = (tick + 1) % 2;

        // wait until next update
        try {
          Thread.sleep(2 * 250);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
  }
}
