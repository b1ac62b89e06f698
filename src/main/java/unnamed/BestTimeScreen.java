package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Renders the stored best times onto one page per board size.<br />
 * The {@link #currentPage} variable selects the page shown.
 */
public final class BestTimeScreen extends BaseCanvas implements Runnable {
  // stored best times to display
  private LevelStore records;
  // screen background
  private Image titleImage;
  // icon strip, one icon per board size
  private Image tileIconImage;
  // prerendered page for each board size
  private Image[] pageImages;
  // used to highlight last score
  private Image highlightImage;
  // page to display
  private int currentPage = 0;
  // (optional) last highlighted line
  // -1 = do not highlight
  private int highlightRow = -1;

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   * @param scores levels and times store to display
   */
  public BestTimeScreen(MIDletDordaRex midlet, LevelStore scores) {
    // default most recent to zero and don't highlight anything
    this(midlet, scores, 0, -1);
  }

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   * @param scores levels and times store to display
   * @param recentLevel page to show first
   * @param recentLine row to highlight on that page (-1 = none)
   */
  public BestTimeScreen(MIDletDordaRex midlet, LevelStore scores, int recentLevel, int recentLine) {
    // have BaseCanvas do its init stuff
    super(midlet);

    // save times store..
    records = scores;
    // ..with recently updated level id and pos
    currentPage = recentLevel;
    // The highlight is baked into the page for recentLevel at construction only.
    highlightRow = recentLine;

    // Pages are rendered once, so later changes to records appear only on a new screen.
    try {
      // load the background images
      titleImage = Image.createImage("/img/FBestTime.png");
      tileIconImage = Image.createImage("/img/BestTimeTileIcon.png");
      highlightImage = Image.createImage("/img/BestTimeNameHl.png");

      // create the image array
      pageImages = new Image[TextMetrics.timeLimits.length];

      // generate the pages
      for (int i = 0; i < TextMetrics.timeLimits.length; i++) {
        // create each background image
        pageImages[i] = Image.createImage(160, 112);

        // draw everything on the background image
        Graphics g = pageImages[i].getGraphics();

        // paint the whole area black
        g.setColor(0x000000);
        // A new mutable image starts white, hence the black fill. Rows start at y 10 and are 20
        // apart, five fill the 112-pixel page, and the highlight at 6 + row * 20 sits 4 pixels
        // above its row.
        g.fillRect(0, 0, 160, 112);

        // did the user complete this level earlier?
        if (records.scoreTextAt(i, 0).compareTo("") != 0) {
          // draw the time for each record
          for (int rowY = 10, j = 0; j < 5; j++, rowY += 20) {
            // draw the current name
            midlet.screenRenderer.drawText(g, records.nameAt(i,j), 18, rowY);

            // get time
            String strTime = records.scoreTextAt(i,j);

            // draw each digit, chars are fixed width for best time screen
            for (int k = 0; k < strTime.length(); k++)
              midlet.screenRenderer.drawChar(g, strTime.charAt(k), TextMetrics.bestTimeCharX[k], rowY);
          }
        }
        else
          midlet.screenRenderer.drawTextCentered(g, "NO RECORD", 80, 50);

        // clip to the whole screen again
        clipToScreen(g);

        // highlight the most recently updated name
        if (highlightRow >= 0 && i == currentPage)
          g.drawImage(highlightImage, 10, 6 + highlightRow * 20, Graphics.LEFT | Graphics.TOP);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g) {
    // draw the background static data
    g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    // and title
    midlet.screenRenderer.drawText(g, records.storeNameAt(currentPage), 96, 16);

    // draw the tile
    g.setClip(8, 8, 40, 40);
    // Icons are stacked 40 pixels apart, so page 2 draws the strip at 8 - 80 = -72.
    g.drawImage(tileIconImage, 8, 8 - currentPage * 40, Graphics.LEFT | Graphics.TOP);

    // draw the status line
    midlet.screenRenderer.drawMsgLine(g, 12);

    // draw the current page
    g.setClip(8, 56, 160, 112);
    g.drawImage(pageImages[currentPage], 8, 56, Graphics.LEFT | Graphics.TOP);

    // clip to the whole screen again
    clipToScreen(g);

    // draw the directional arrows?
    if (tick == 0) {
      // show appropriate arrows
      if (currentPage > 0)
        midlet.screenRenderer.drawArrowLeft(g, 15, 184);
      // The last page is timeLimits.length - 1, which is 3.
      if (currentPage < TextMetrics.timeLimits.length - 1)
        midlet.screenRenderer.drawArrowRight(g, 108 - 5, 184);
    }
  }

  public final void keyPressed(int keyCode) {
    // Keys do nothing once the screen has stopped.
    if (!isRunning())
      return;

    // the soft key leaves this screen
    if (keyCode == -7) {
      midlet.suspendGame();
      return;
    }

    // get the game action
    int actCode = getGameAction(keyCode);

    // switch page
    switch (actCode) {
      // Paging stops at the first and last page and never wraps.
      case LEFT:
        // try to scroll left
        if (currentPage - 1 >= 0) {
          currentPage--;
          // update screen
          repaint();
        }
        break;
      case RIGHT:
        // try to scroll right
        if (currentPage + 1 < TextMetrics.timeLimits.length) {
          currentPage++;
          // update screen
          repaint();
        }
        break;
    }
  }

  /**
   * The arrows blink every 500 ms through tick.
   */
  public final void run() {
    // keeps the arrows blinking
    while (isRunning()) {
      // update screen
      repaint();

      // update timer
      tick = (tick + 1) % 2;

      // wait until next update
      try {
        Thread.sleep(2 * 250);
      }
      catch (Exception e) {
        // error waiting for next update
        e.printStackTrace();
      }
    }
  }
}
