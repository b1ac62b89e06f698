/*
 * Draws the main menu as a column of 24 px rows cut from one item image and lets UP and DOWN move
 * a highlight with a sliding animation. Pressing a direction starts a repeat thread that copies
 * heldAction into slideAction, moves the highlight 6 px every 50 ms and changes selected every
 * fourth frame, stopping at either end or once the key is released at a row boundary. FIRE passes
 * the selected command id to midlet.handleCommand.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

public final class ModeMenuScreen extends BaseCanvas implements Runnable
{
    // Command ids passed to the midlet, also the row in the item image
    private static final int[] allModes = {0, 1, 2, 3, 4, 5};

    /**
     * The same list without 1, the Resume command, for when nothing can be resumed.
     */
    private static final int[] reducedModes = {0, 2, 3, 4, 5};

    private int[] modes;

    private Image itemImage;

    private int selected;
    private int top;

    private int slideAction = -1;

    public ModeMenuScreen(MIDletDordaRex midlet, boolean canResume)
    {
        super(midlet);

        try
        {
            itemImage = Image.createImage("/img/MenuItem.png");
        }
        catch(Exception e) {e.printStackTrace();}

        // With Resume shown, the selection starts on it at index 1.
        if (canResume == true)
        {
            selected = 1;
            modes = allModes;
        }
        else
        {
            selected = 0;
            modes = reducedModes;
        }

        // Centres the rows in a 160 px area offset by 8: six rows give top 16, five give top 28.
        top = (160 - modes.length*24)/2;
        top += 8;
    }

    public final void paint(Graphics g)
    {
        midlet.screenRenderer.drawFMsgBackground(g);
        midlet.screenRenderer.drawMsgLine(g, 10);
        
        // While sliding, tick 0 to 3 shifts the highlight 0, 6, 12 or 18 px toward the next row,
        // and selected changes as tick wraps to 0, so the next frame continues 24 px from the old
        // row.
        int posY = top + selected*24;
        if (slideAction == Canvas.UP)
        {
            posY -= tick*6;
        }
        else if (slideAction == Canvas.DOWN)
        {
            posY += tick*6;
        }
        // Selection highlight is the seventh row of the item image
        g.setClip(8, posY, 160, 24);
        g.drawImage(itemImage, 8, posY - 144, Graphics.TOP|Graphics.LEFT);

        for (int iii=modes.length-1;iii>=0;iii--)
        {
            posY = top + iii*24;
            g.setClip(8, posY, 160, 24);
            g.drawImage(itemImage, 8, posY - modes[iii]*24, Graphics.TOP|Graphics.LEFT);
        }
    }

    public final void keyPressed(int keyCode)
    {
        // Key Detection is Paused
        if (isRunning() == false)
        {
            return;
        }

        int action = getGameAction(keyCode);

        // Every key, FIRE included, is ignored while a slide runs or a direction is held.
        if (heldAction != -1 || slideAction != -1)
        {
            // A repeat thread is already working
        }
        else if (action == Canvas.UP || action == Canvas.DOWN)
        {
            heldAction = action;
            startRepeat();
        }
        else if (action == Canvas.FIRE)
        {
            midlet.handleCommand(modes[selected]);
        }
    }

    public final void keyReleased(int keyCode)
    {
        int action = getGameAction(keyCode);

        // Only releasing the held direction clears it; the repeat thread then stops at the next
        // row boundary.
        if (heldAction == action)
        {
            heldAction = -1;
        }
    }

    private final void startRepeat()
    {
        System.gc();
        Thread repeat = new Thread(this);
        repeat.setPriority(Thread.MAX_PRIORITY);
        repeat.start();
    }

    public final void run()
    {
        tick = 0;
        slideAction = heldAction;
        while (slideAction != -1)
        {
            repaint();
            serviceRepaints();

            if (slideAction == Canvas.UP)
            {
                if (selected <= 0)
                {
                    break;
                }
                tick++;
                tick = tick%4;
                if (tick == 0)
                {
                    selected--;
                }
            }
            else if (slideAction == Canvas.DOWN)
            {
                if (selected >= modes.length-1)
                {
                    break;
                }
                tick++;
                tick = tick%4;
                if (tick == 0)
                {
                    selected++;
                }
            }

            // Stopping only when tick is 0 ends the slide exactly on a row.
            if (tick == 0 && heldAction == -1)
            {
                slideAction = -1;
            }
            
            try{Thread.sleep(50);}catch(Exception e){e.printStackTrace();}
        }
        slideAction = -1;

        repaint();
        serviceRepaints();
    }
}
