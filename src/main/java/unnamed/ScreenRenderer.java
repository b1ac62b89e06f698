package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Utility class for drawing the frame background, the message line,
 * bitmap-font text and arrows.
 */
public final class ScreenRenderer {
  private Image fMsgImage;             // full-screen frame background
  private Image msgImage;              // stores all possible message lines
  private Image fontImage;             // stores all the characters
  private Image arrowImage;            // stores the arrow images
  private int screenWidth, screenHeight; // screen dimensions

  public ScreenRenderer(int screenWidth, int screenHeight) {
    // store the screen dimensions
    this.screenWidth  = screenWidth;
    this.screenHeight = screenHeight;

    // load the resources
    try {
      // A failed load is only printed; the image that failed and every one after it in this block
      // stay null.
      fMsgImage  = Image.createImage("/img/FMsg.png");
      msgImage   = Image.createImage("/img/Msg.png");
      fontImage  = Image.createImage("/img/Font.png");
      arrowImage = Image.createImage("/img/Arrow.png");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Draw the full-screen frame background.
   *
   * @param g Graphics object
   */
  public final void drawFMsgBackground(Graphics g) {
    g.drawImage(fMsgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Draw one line of the message strip onto the screen.
   *
   * @param g Graphics object
   * @param line index of the message line to show (negative = none)
   */
  public final void drawMsgLine(Graphics g, int line) {
    if (line > -1) {
      // clip to the message box area and draw
      g.setClip(8, 182, 108, 10);
      // The strip stacks its lines 10 pixels apart, so shifting it up by line * 10 puts that line
      // inside the 10-pixel clip. For example, line 12 draws the strip at y 62, which shows its
      // rows 120 to 129.
      g.drawImage(msgImage, 8, 182 - line * 10, Graphics.LEFT | Graphics.TOP);
      // Restoring the full-screen clip keeps later drawing from being cut to the message box.
      resetClip(g);
    }
  }

  /**
   * Draw text on the message box.
   *
   * @param g Graphics object
   * @param msg the message to draw
   */
  public final void drawMessage(Graphics g, String msg) {
    // draw a centered message
    drawTextCentered(g, msg, 62, 182);
  }

  /**
   * Draw a text string on screen.
   *
   * @param g Graphics object
   * @param msg string to draw
   * @param x screen X-coordinate of leftmost dot
   * @param y screen Y-coordinate of top
   * @return screen X-coordinate of rightmost dot
   */
  public final int drawText(Graphics g, String msg, int x, int y) {
    // store message length in a variable so it doesn't
    // have to be looked up multiple times
    int len;

    // change message to uppercase, only uppercase chars are supported
    msg = msg.toUpperCase();
    // Characters the font lacks are skipped by drawChar with no advance, so the returned X covers
    // only drawn glyphs.
    len = msg.length();

    // draw each character in turn
    for (int i = 0; i < len; i++)
      x = drawChar(g, msg.charAt(i), x, y);

    // return the next screen X position
    return x;
  }

  /**
   * Draw a text string horizontally centered on screen.
   *
   * @param g Graphics object
   * @param msg string to draw
   * @param x screen X-coordinate of center
   * @param y screen Y-coordinate of top
   * @return screen X-coordinate after ending character
   */
  public final int drawTextCentered(Graphics g, String msg, int x, int y) {
    // change message to uppercase, only uppercase chars are supported
    msg = msg.toUpperCase();
    // draw the string with ajusted starting coordinates
    return drawText(g, msg, x - measureText(msg) / 2, y);
  }

  /**
   * Draw a character on screen.
   *
   * @param g Graphics object
   * @param c character to draw
   * @param x screen X-coordinate of leftmost dot
   * @param y screen Y-coordinate of top
   * @return screen X-coordinate after right edge of letter
   */
  public final int drawChar(Graphics g, char c, int x, int y) {
    // font layout: A-Z, 0-9, ':', '|' (caret), space
    int charID;

    // This index order must match the TextMetrics tables: letters 0-25, digits 26-35, then ':' 36,
    // '|' 37 and space 38. For example, '7' gives 26 + 7 = 33. Lowercase and any other character
    // draw nothing and return x unchanged.
    if (c >= 'A' && c <= 'Z')
      charID = c - 'A';
    else if (c >= '0' && c <= '9')
      charID = 26 + c - '0';
    else if (c == ':')
      charID = 36;
    else if (c == '|')
      charID = 37;
    else if (c == ' ')
      charID = 38;
    else
      return x;

    // clip to the character and draw
    g.setClip(x, y, TextMetrics.charWidths[charID], 12);
    // Shifting the font image left by the glyph's start column puts that glyph at x, and the clip
    // hides its neighbours. For example, 'B' starts at column 8, so the image goes to x - 8 and 8
    // pixels show.
    g.drawImage(fontImage, x - TextMetrics.charImageX[charID], y, Graphics.LEFT | Graphics.TOP);
    resetClip(g);

    // return the next screen X position
    return x + TextMetrics.charWidths[charID];
  }

  /**
   * Draw the first arrow frame on screen.
   *
   * @param g Graphics object
   * @param x screen X-coordinate of leftmost dot
   * @param y screen Y-coordinate of top
   */
  public final void drawArrowLeft(Graphics g, int x, int y) {
    // clip to the arrow and draw
    g.setClip(x, y, 6, 6);
    // The arrow image holds two 6-pixel frames side by side, and this one uses the frame at column
    // 0.
    g.drawImage(arrowImage, x, y, Graphics.LEFT | Graphics.TOP);
    resetClip(g);
  }

  /**
   * Draw the second arrow frame on screen.
   *
   * @param g Graphics object
   * @param x screen X-coordinate of leftmost dot
   * @param y screen Y-coordinate of top
   */
  public final void drawArrowRight(Graphics g, int x, int y) {
    // clip to the arrow and draw
    g.setClip(x, y, 6, 6);
    // Shifting left by 6 brings the second frame into the 6x6 clip.
    g.drawImage(arrowImage, x - 6, y, Graphics.LEFT | Graphics.TOP);
    resetClip(g);
  }

  /**
   * Enable drawing of the whole screen.
   *
   * @param g Graphics object
   */
  private final void resetClip(Graphics g) {
    // Every clipped draw in this class calls this afterwards, so callers always get the whole
    // screen back.
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  /**
   * Calculate how long a certain string will be when drawn with {@link #drawText}.
   *
   * @param str string to measure
   * @return size of given string in pixels
   */
  private final int measureText(String str) {
    // store message length in a variable so it doesn't
    // have to be looked up multiple times
    int len = str.length();
    // starting text length will just zero
    int textLen = 0;
    // contains character to analyze
    char c;

    // for each character (it will not be uppercased)
    for (int i = 0; i < len; i++) {
      // add this character to the total length
      // similar to the flow in drawChar()
      if ((c = str.charAt(i)) >= 'A' && c <= 'Z')
        textLen += TextMetrics.charWidths[c - 'A'];
      else if (c >= '0' && c <= '9')
        textLen += TextMetrics.charWidths[26 + c - '0'];
      else if (c == ':')
        textLen += TextMetrics.charWidths[36];
      else if (c == '|')
        textLen += TextMetrics.charWidths[37];
      else if (c == ' ')
        textLen += TextMetrics.charWidths[38];
      // add nothing for unsupported characters
    }

    // return the length
    return textLen;
  }

  /**
   * Convert an integer to a string with a certain length by padding with zeros.
   * Strings that are already longer are returned unchanged.
   *
   * @param num number to pad
   * @param len desired number of digits in final string
   */
  public static final String padNumber(int num, int len) {
    // check that len is positive
    if (len <= 0)
      return "";

    // convert value to a string
    String strVal = Integer.toString(num);
    // calculate string digit length
    int lenDiff = strVal.length();

    // is it already long enough, or should it be padded?
    if (lenDiff > len) {
      // keep the whole string
      strVal = strVal.substring(0, lenDiff);
    }
    else {
      // pad
      for (lenDiff = len - lenDiff; lenDiff > 0; lenDiff--)
        strVal = "0" + strVal;
    }

    // return the result
    return strVal;
  }

  /**
   * Convert a number of seconds to an "MM:SS" clock string. Minutes zero-padded.
   *
   * @param seconds clock time to convert
   */
  public static final String formatTime(int seconds) {
    // Negative input shows as 00:00.
    if (seconds < 0)
      seconds = 0;

    // Minutes are not capped, so 6000 seconds gives "100:00".
    int minutes = seconds / 60;
    seconds %= 60;

    // For example, 75 seconds gives "01:15" and 5 seconds gives "00:05".
    return (minutes < 10 ? "0" + minutes : "" + minutes) +
           (seconds < 10 ? ":0" + seconds : ":" + seconds);
  }
}
