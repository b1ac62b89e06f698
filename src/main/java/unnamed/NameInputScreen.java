package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Inputs user name for new Best Times recors.
 */
public final class NameInputScreen extends BaseCanvas implements Runnable {
  // keys of the on-screen keyboard, 6 per row;
  // '<' is backspace and '>' is done, each two keys wide
  private static final char[] keyboardChars = {
    'A','B','C','D','<','<','E','F','G','H',
    'I','J','K','L','M','N','O','P','Q','R',
    'S','T','U','V','W','X','Y','Z','>','>'
  };

  // player name input header
  private Image inputTitleImage;
  // virtual keyboard with both states
  private Image keyboardImage;
  // currently highlit key
  private int cursorIndex = 0;
  // whether enter has to be drawn pressed
  private boolean pressed = false;
  // player's Best Time name
  public String name = "";
  // used to toggle cursor blinking
  private int blinkPhase = 0;
  // don't allow to type anymore?
  private boolean canType = true;

  /**
   * Initialize the instance.
   *
   * @param midlet reference to main MIDlet
   * @param level unused
   * @param seconds unused
   */
  public NameInputScreen(MIDletDordaRex midlet, int level, int seconds) {
    // have BaseCanvas do its init stuff
    super(midlet);

    try {
      // load the background image
      inputTitleImage = Image.createImage("/img/FInputName.png");

      // load the virtual keyboard
      keyboardImage = Image.createImage("/img/Keyboard.png");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g) {
    // draw the background
    g.drawImage(inputTitleImage, 0, 0, Graphics.LEFT | Graphics.TOP);

    // draw the keyboard as image and hightlight the pressed key
    g.setClip(10, 48, 156, 120);
    g.drawImage(keyboardImage, 10, 48, Graphics.LEFT | Graphics.TOP);
    // hightlight the key
    drawCursor(g);
    // backup
    clipToScreen(g);

    // draw the status line
    midlet.screenRenderer.drawMsgLine(g, 8);

    // draw the current name
    int endX = midlet.screenRenderer.drawTextCentered(g, name, 88, 18);
    // add the blinking cursor
    if (canType && blinkPhase == 0)
      midlet.screenRenderer.drawChar(g, '|', endX, 18);
  }

  /**
   * Draws the highlighted key under the cursor, in normal or pressed state.
   *
   * @param g Graphics object
   */
  public final void drawCursor(Graphics g) {
    // see if it is backspace / enter button because of their double width
    int cursorWidth = 26;
    // Backspace sits at indexes 4-5 and enter at 28-29. Navigation only ever rests on 5 and 29.
    if (keyboardChars[cursorIndex] == '>' ||
        keyboardChars[cursorIndex] == '<')
      cursorWidth = 52;

    // it starts at x10, skips 24 for each row and 26 for each col
    int cursorX = 10 + (cursorIndex % 6) * 26;
    // For example, index 7 gives x 36 and y 72. Index 29 gives 10 + 130 - 26 = 114, so the 52-wide
    // key spans both columns. The highlighted copy of the keyboard starts 120 image rows below the
    // normal one and the pressed copy 240 rows below, hence the -72 and -192 offsets.
    int cursorY = 48 + (cursorIndex / 6) * 24;
    // backspace and return positions are skewed
    if (cursorIndex == 5 || cursorIndex == 29)
      cursorX -= 26;

    // include the key cursor in the graphics context
    g.setClip(cursorX, cursorY, cursorWidth, 24);
    // move back or up according to image version
    if (pressed)
      g.drawImage(keyboardImage, 10, -192, Graphics.LEFT | Graphics.TOP);
    else
      g.drawImage(keyboardImage, 10, -72, Graphics.LEFT | Graphics.TOP);
    // backup
    clipToScreen(g);
  }

  /**
   * The soft key -7 leaves without taking the name.
   */
  public final void keyPressed(int keyCode) {
    // are we running?
    if (!isRunning())
      // ignore keypress
      return;

    // the soft key leaves this screen
    if (keyCode == -7) {
      midlet.suspendGame();
      return;
    }

    // get the game action
    int actCode = getGameAction(keyCode);

    // use this action
    switch (actCode) {
      // Moving up wraps to the bottom row. Landing on index 4 moves to 5, so backspace keeps a
      // single resting index.
      case UP:
        // previous row..
        cursorIndex -= 6;
        // ..circle if needed
        if (cursorIndex < 0)
          cursorIndex += keyboardChars.length;
        else
          // backup if the current is backspace
          if (keyboardChars[cursorIndex] == '<')
            cursorIndex = 5;
        break;
      // 29 + 6 wraps to 5, and landing on 28 moves to 29.
      case DOWN:
        // next row..
        cursorIndex += 6;
        // ..circle if needed
        cursorIndex %= keyboardChars.length;
        // backup if the current is enter
        if (keyboardChars[cursorIndex] == '>')
          cursorIndex = 29;
        break;
      // Stepping left from 5 or 29 skips the key's other half, giving 3 or 27. Stepping left from
      // 0 wraps to 29.
      case LEFT:
        // backup by 2 if the current key is double width (backspace and return)
        if (keyboardChars[cursorIndex] == '>' || keyboardChars[cursorIndex] == '<')
          cursorIndex -= 2;
        else
          // backup one key
          cursorIndex--;
        // circle if neccesary
        if (cursorIndex < 0)
          cursorIndex += keyboardChars.length;
        break;
      // Stepping right from 3 lands on 4 and is moved to 5. Stepping right from 29 wraps to 0.
      case RIGHT:
        // move to the next key..
        cursorIndex++;
        // ..wrapping if needed
        cursorIndex %= keyboardChars.length;
        if (keyboardChars[cursorIndex] == '<')
          cursorIndex = 5;
        else if (keyboardChars[cursorIndex] == '>')
          cursorIndex = 29;
        break;
      // The 250 ms sleep runs on the key event thread, so keys during it wait.
      case FIRE: {
        // repaint in pressed state
        pressed = true;
        repaint();
        serviceRepaints();

        // play the keypress sound and wait
        midlet.soundManager.playSound(1);
        try {
          Thread.sleep(250 * 1);
        }
        catch (Exception e) {
          e.printStackTrace();
        }

        // reset appearance
        pressed = false;
        repaint();
        serviceRepaints();

        // already know the current character and length
        char c = keyboardChars[cursorIndex];
        int strLen = name.length();

        // done?
        if (c == '>') {
          // save name to best times list
          midlet.setPlayerName(name);
          // stop the method immediately - no need to repaint
          return;
        }

        // check for backspace request
        if (c == '<') {
          // Backspace on an empty name changes nothing.
          if (strLen > 0) {
            // delete last character
            name = name.substring(0, strLen - 1);
            // display blinking cursor again
            canType = true;
          }
          break;
        }

        // add the current character to the name
        if (canType) {
          name += c;
          // The name is capped at 8 characters. Once full, letters are ignored and the cursor is
          // hidden until a backspace.
          if (strLen + 1 == 8)
            // disable blinking cursor
            canType = false;
        }
        break;
      }
    }

    // update screen
    repaint();
  }

  /**
   * The name cursor blinks every 500 ms through blinkPhase.
   */
  public final void run() {
    // keeps the cursor blinking
    while (isRunning()) {
      // update screen
      repaint();

      // yield to pause?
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
      blinkPhase = (blinkPhase + 1) % 2;
    }
  }
}
