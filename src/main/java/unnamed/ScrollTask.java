package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks every 1000 ms, moves the clock one second forward or back, then calls owner.handleTick().
 */
public final class ScrollTask extends TimerTask
{
    private Timer timer;

    private PuzzleScreen owner;

    public boolean forward;
    public int seconds;

    private boolean scheduled = false;
    private boolean paused = false;

    public ScrollTask(PuzzleScreen owner, int start, boolean forward)
    {
        this.owner = owner;
        this.forward = forward;

        // Starts one step behind, so the first run (delay 0) lands on start itself.
        if (this.forward == true)
        {
            seconds = start-1;
        }
        else
        {
            seconds = start+1;
        }
    }

    public final void start()
    {
        System.gc();
        // A TimerTask can be scheduled only once, so this instance cannot be started again after
        // stop().
        if (!scheduled)
        {
            timer = new Timer();
            timer.schedule(this, 0, 1000);
            scheduled = true;
        }
    }

    public final void stop()
    {
        if (scheduled)
        {
            timer.cancel();
            scheduled = false;
        }
    }

    public final void pause()
    {
        paused = true;
    }

    public final void resume()
    {
        paused = false;
    }

    public final void run()
    {
        // The timer keeps firing while paused; ticks are skipped and seconds stays put.
        if (paused)
        {
            // It is waiting until resume
            return;
        }
        
        if (forward == true)
        {
            seconds++;
        }
        else
        {
            seconds--;
        }
        
        owner.handleTick();
    }
}
