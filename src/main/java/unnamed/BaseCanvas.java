/*
 * Base for full-screen canvases whose subclass run() is the game thread. The first showNotify
 * starts that thread, and later ones only unpause. hideNotify sets the paused flag, and a thread
 * loop can block in waitWhilePaused until unpause wakes it with notifyAll.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

import dordarex.MIDletDordaRex;

public abstract class BaseCanvas extends FullCanvas implements Runnable {

    public MIDletDordaRex midlet;

    public int screenWidth;

    public int screenHeight;

    public boolean running = false;

    public boolean paused = false;

    public int tick = 0;

    /**
     * -1 means no action is held.
     */
    public int heldAction = -1;

    public BaseCanvas(MIDletDordaRex midlet) {
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public void showNotify() {
        if (running) {
            unpause();
            return;
        }
        tick = 0;
        running = true;
        // running stays true from here on, so later showNotify calls only unpause and never start
        // a second thread.
        new Thread(this).start();
    }

    public void hideNotify() {
        pause();
    }

    public final void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public final synchronized void unpause() {
        if (!paused) {
            return;
        }
        paused = false;
        // Wakes a thread blocked in waitWhilePaused; repaint and serviceRepaints then redraw the
        // screen at once.
        notifyAll();
        repaint();
        serviceRepaints();
    }

    public void stop() {
        running = false;
    }

    public final void clipToScreen(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public boolean isRunning() {
        return running;
    }

    public final synchronized void waitWhilePaused() {
        if (!paused) {
            return;
        }
        try {
            wait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
