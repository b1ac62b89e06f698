/*
 * Full-screen black canvas with an eight-frame spinning icon, shown while MIDletDordaRex builds
 * the next screen. Each time the screen appears, showNotify resets rotations and tick and either
 * unpauses the running animation thread or starts a new one at maximum priority. run advances one
 * frame every 100 ms and counts a rotation each time the frame wraps to 0; waitForRotations polls
 * that count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

public final class BusyScreen extends BaseCanvas implements Runnable
{
    private Image busyIcon;

    private int rotations;

    public BusyScreen(MIDletDordaRex midlet)
    {
        super(midlet);
        try
        {
            busyIcon = Image.createImage("/img/Busy.png");
        }
        catch (Exception e) {e.printStackTrace();}
    }

    public final void showNotify()
    {
        if (isRunning() == true)
        {
            rotations = 0;
            tick = 0;
            unpause();
        }
        else
        {
            rotations = 0;
            tick = 0;

            running = true;
            Thread aThread = new Thread(this);
            aThread.setPriority(Thread.MAX_PRIORITY);
            aThread.start();
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setClip(74, 94, 29, 29);
        // The icon image is a strip of 29 px frames, so moving it left by tick*29 inside the 29x29
        // clip shows frame tick; frame 3 is drawn at x -13.
        g.drawImage(busyIcon, 74 - tick*29, 94, Graphics.TOP|Graphics.LEFT);
    }

    public final void run()
    {
        while (isRunning() == true)
        {
            waitWhilePaused();
            repaint();
            serviceRepaints();
            tick++;
            tick = tick%8;
            if (tick == 0)
            {
                rotations++;
            }
            try{Thread.sleep(100);}catch(Exception e){e.printStackTrace();}
        }
    }

    /**
     * Blocks the caller (MIDletDordaRex.run) until at least one rotation has completed, so every
     * screen change shows this screen for roughly 800 ms or more.
     */
    public final void waitForRotations()
    {
        while(rotations <= 0)
        {
            try{Thread.sleep(100);}catch(Exception e){e.printStackTrace();}
        }
    }
}
