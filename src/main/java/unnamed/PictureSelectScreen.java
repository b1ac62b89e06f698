/*
 * Builds, once in the constructor, a preview strip 160 px wide per level: the chosen picture, that
 * level's tile overlay and a blacked-out last tile. paint draws the strip through a 160x160 clip
 * at the current index, shifted by slideOffsets while a slide runs. A LEFT or RIGHT press starts a
 * slide thread that plays seven 25 ms frames, then moves index by one and clears heldAction; a
 * thread started with no direction toggles tick every 500 ms so the arrows blink. FIRE sends the
 * shown index to midlet.setLevel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dordarex.MIDletDordaRex;

/**
 * Shows a horizontal strip of previews, one 160 px frame per board size. LEFT
 * and RIGHT slide between them.
 */
public final class PictureSelectScreen extends BaseCanvas implements Runnable
{
    // Slide distance per frame, scaled by 160/120 when drawn
    private static final int[] slideOffsets = {40, 80, 120, 118, 120, 119, 120};

    private Image preview;

    private int index;
    private int levelCount;
    private int frame;

    private boolean sliding = false;

    public PictureSelectScreen(MIDletDordaRex midlet, int pictureIndex)
    {
        super(midlet);

        levelCount = TextMetrics.timeLimits.length;
        index = PuzzleScreen.randomInt(levelCount);

        try
        {
            // Every preview uses the same picture, overlaid with its own TileNN image.
            String picturePath = "/img/Pic"+ScreenRenderer.padNumber(pictureIndex, 2)+".png";
            Image picture = Image.createImage(picturePath);

            preview = Image.createImage(160*levelCount, 160);

            Graphics g = preview.getGraphics();
            for (int iii=0;iii<levelCount;iii++)
            {
                int left = iii*160;
                g.drawImage(picture, left, 0, Graphics.TOP|Graphics.LEFT);

                String tilePath = "/img/Tile"+ScreenRenderer.padNumber(iii, 2)+".png";
                Image tileImage = Image.createImage(tilePath);
                g.drawImage(tileImage, left, 0, Graphics.TOP|Graphics.LEFT);

                // Black out the last tile
                g.setColor(0);
                // For a level with 4 columns and 4 rows the tiles are 40x40, and the black square
                // covers x left+120 to left+160 and y 120 to 160, the bottom-right tile.
                int tileWidth = 160/TextMetrics.gridColumns[iii];
                int tileHeight = 160/TextMetrics.gridRows[iii];
                int offsetX = (TextMetrics.gridColumns[iii]-1)*tileWidth;
                int offsetY = (TextMetrics.gridRows[iii]-1)*tileHeight;
                offsetX += left;
                g.fillRect(offsetX, offsetY, tileWidth, tileHeight);
            }

            picture = null;
            System.gc();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    public final void paint(Graphics g)
    {
        midlet.screenRenderer.drawFMsgBackground(g);
        midlet.screenRenderer.drawMsgLine(g, 1);

        // Draw Preview Image
        int offsetX = 8 - index*160;
        // LEFT moves the strip right to reveal the previous preview, matching the index decrement
        // in run.
        if (heldAction == Canvas.LEFT)
        {
            // Frame 0 moves the strip 53 px and frame 2 the full 160; the later 118, 120, 119 and
            // 120 give 157, 160, 158 and 160 px. Math.min holds the lookup at 6 when a repaint
            // sees frame at 7 after the loop.
            offsetX += slideOffsets[Math.min(frame, slideOffsets.length-1)]*160/120;
        }
        else if (heldAction == Canvas.RIGHT)
        {
            offsetX -= slideOffsets[Math.min(frame, slideOffsets.length-1)]*160/120;
        }
        g.setClip(8, 8, 160, 160);
        g.drawImage(preview, offsetX, 8, Graphics.TOP|Graphics.LEFT);

        // Arrows appear only toward existing neighbours and blink with tick.
        if (tick == 0)
        {
            if (index > 0)
            {
                midlet.screenRenderer.drawArrowLeft(g, 15, 184);
            }
            if (index < TextMetrics.timeLimits.length-1)
            {
                midlet.screenRenderer.drawArrowRight(g, 103, 184);
            }
        }
    }

    public final void keyPressed(int keyCode)
    {
        // Key Detection is Paused
        if (isRunning() == false || sliding == true)
        {
            return;
        }

        // -7 goes to midlet.suspendGame, which switches to the menu.
        if (keyCode == -7)
        {
            // Call Midlet to pause
            midlet.suspendGame();
        }
        else
        {
            int action = getGameAction(keyCode);
            // A slide starts only toward an existing neighbour, which keeps index within
            // 0..levelCount-1.
            if ((action == Canvas.LEFT && index > 0) || 
                (action == Canvas.RIGHT && index < levelCount-1))
            {
                heldAction = action;
                // Set here, not only in run(), so a second press cannot start a second slide
                sliding = true;
                System.gc();

                Thread moveThread = new Thread(this);
                moveThread.setPriority(Thread.MAX_PRIORITY);
                moveThread.start();

                System.gc();
            }
            else if (action == Canvas.FIRE)
            {
                // The shown index becomes the level; setLevel moves on to the trial countdown.
                midlet.setLevel(index);
            }
        }
    }

    public final void run()
    {
        if (heldAction == Canvas.LEFT)
        {
            sliding = true;
            for (frame=0;frame<slideOffsets.length;frame++)
            {
                repaint();
                serviceRepaints();
                try{Thread.sleep(25);}catch(Exception e){e.printStackTrace();}
            }
            // The index moves only after the seventh frame, and clearing sliding lets keyPressed
            // accept keys again.
            sliding = false;
            index--;
            heldAction = -1;
        }
        else if (heldAction == Canvas.RIGHT)
        {
            sliding = true;
            for (frame=0;frame<slideOffsets.length;frame++)
            {
                repaint();
                serviceRepaints();
                try{Thread.sleep(25);}catch(Exception e){e.printStackTrace();}
            }
            sliding = false;
            index++;
            heldAction = -1;
        }
        else
        {
            // A thread that starts with no direction held runs this loop until the screen stops
            // running.
            while (isRunning() == true)
            {
                repaint();
                waitWhilePaused();
                tick++;
                tick = tick%2;
                try{Thread.sleep(500);}catch(Exception e){e.printStackTrace();}
            }
        }
    }
}
