/*
 * Shows three pages of about text that LEFT and RIGHT step through, with arrows for the pages that
 * can still be reached. The header and content images are horizontal strips, one 160 px column per
 * page, drawn through clips so only the current page is visible. The run loop repaints every 500
 * ms and toggles tick between 0 and 1, and paint draws the arrows only when tick is 0, so they
 * blink.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

public final class AboutScreen extends BaseCanvas implements Runnable
{
    private Image background;
    private Image header;
    private Image content;

    private int page = 0;

    public AboutScreen(MIDletDordaRex midlet)
    {
        super(midlet);
        try
        {
            background = Image.createImage("/img/FAbout.png");
            header = Image.createImage("/img/AboutHeader.png");
            content = Image.createImage("/img/AboutContent.png");
        }
        catch(Exception e){e.printStackTrace();}
    }

    public final void paint(Graphics g)
    {
        // Draw Background
        g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
        // Draw Menu Line
        midlet.screenRenderer.drawMsgLine(g, 13);

        // Draw Header
        g.setClip(8, 14, 160, 12);
        // Shifting the strip left by page*160 puts page 1 at x -152, so its second column starts
        // at x 8, exactly inside the clip.
        g.drawImage(header, 8 - page*160, 14, Graphics.TOP|Graphics.LEFT);

        // Draw Content
        g.setClip(8, 44, 160, 124);
        g.drawImage(content, 8 - page*160, 44, Graphics.TOP|Graphics.LEFT);

        // Draw Arrows
        if (tick == 0)
        {
            if (page>0)
            {
                midlet.screenRenderer.drawArrowLeft(g, 15, 184);
            }
            if (page<2)
            {
                midlet.screenRenderer.drawArrowRight(g, 103, 184);
            }
        }
    }

    public final void keyPressed(int keyCode)
    {
        if (isRunning() == false)
        {
            // Key Detection Paused
            return;
        }

        // Key -7 leaves through midlet.suspendGame, which switches to the menu without changing
        // the page.
        if (keyCode == -7)
        {
            // Call Midlet to pause
            midlet.suspendGame();
            return;
        }

        switch(getGameAction(keyCode))
        {
            case Canvas.LEFT:
                if (page > 0)
                {
                    page--;
                    repaint();
                }
                break;
            case Canvas.RIGHT:
                if (page < 2)
                {
                    page++;
                    repaint();
                }
                break;
        }
    }

    public final void keyReleased(int keyCode)
    {
    }

    public final void run()
    {
        while(isRunning() == true)
        {
            repaint();
            waitWhilePaused();
            try{Thread.sleep(500);} catch(Exception e){e.printStackTrace();}
            tick++;
            tick = tick%2;
        }
    }
}
