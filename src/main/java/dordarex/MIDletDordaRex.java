package dordarex;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.BaseCanvas;
import unnamed.BestTimeScreen;
import unnamed.BusyScreen;
import unnamed.LevelStore;
import unnamed.ModeMenuScreen;
import unnamed.NameInputScreen;
import unnamed.OptionsScreen;
import unnamed.OptionsStore;
import unnamed.PictureScroller;
import unnamed.PictureSelectScreen;
import unnamed.PuzzleScreen;
import unnamed.ScreenRenderer;
import unnamed.SoundManager;
import unnamed.SplashScreen;
import unnamed.TrialScreen;

/**
 * Drives the game as a state machine where each state id owns one screen: 0 splash, 1 mode menu, 2
 * picture scroller, 3 picture select, 4 puzzle, 5 options, 6 best times, 7 reset scores, 8 ranking
 * written, 9 about, 10 name input, 11 TrialScreen.
 */
public class MIDletDordaRex extends MIDlet implements Runnable
{
    private Display display;

    private TrialScreen trialScreen;

    private SplashScreen splashScreen;
    public ScreenRenderer screenRenderer;

    private PictureScroller pictureScroller;
    private PictureSelectScreen pictureSelectScreen;
    private PuzzleScreen puzzleScreen;
    private OptionsScreen optionsScreen;
    private BestTimeScreen bestTimeScreen;
    private ModeMenuScreen modeMenu;
    private NameInputScreen nameInputScreen;
    private AboutScreen aboutScreen;

    private BusyScreen busyScreen;

    /**
     * state is -1 until the first screen is built; savedState is 4 or 10 while something can be
     * resumed, else -1.
     */
    private byte state;
    private byte savedState;
    private int picture;
    private int level;
    private String playerName;
    private int rank;
    private int time;

    private byte oldState;

    private LevelStore levelStore;
    private OptionsStore options;

    public SoundManager soundManager;

    public MIDletDordaRex()
    {
        display = Display.getDisplay(this);
        levelStore = new LevelStore(this);
        options = new OptionsStore(this);
        soundManager = new SoundManager(options.volume);
        busyScreen = new BusyScreen(this);
        // screenRenderer takes its size from busyScreen, so busyScreen has to be built first.
        screenRenderer = new ScreenRenderer(busyScreen.getWidth(), busyScreen.getHeight());

        savedState = -1;
        // Put it to Unloaded State
        state = -1;
    }

    public final void startApp()
    {
        Displayable current = display.getCurrent();
        // No current displayable means a first start, so show the splash; a later start resumes
        // the canvas that pauseApp paused. The cast assumes every screen is a BaseCanvas.
        if (current == null)
        {
            // Splash screen
            changeState((byte)0);
        }
        else
        {
            ((BaseCanvas)current).unpause();
        }
    }

    public final void pauseApp()
    {
        ((BaseCanvas)display.getCurrent()).pause();
    }

    public final void destroyApp(boolean isUnconditional)
    {
        ((BaseCanvas)display.getCurrent()).stop();
    }

    /**
     * Records what the menu may offer to resume, then always moves to the menu (state 1).
     */
    public final void suspendGame()
    {
        // A finished puzzle is not offered for resume.
        if (state == 4 && puzzleScreen != null)
        {
            // On pause will not suspend puzzle when ended
            if (puzzleScreen.isEnded() == true)
            {
                // Clear savedState
                savedState = -1;
            }
            else
            {
                // Save puzzle
                savedState = state;
            }
        }
        // Name input screen
        else if (state == 10 && nameInputScreen != null)
        {
            // Save nameInputScreen
            savedState = state;
        }
        // Ranking written
        else if (state == 8)
        {
            // Nothing to resume
            savedState = -1;
        }
        // Leaving the options screen
        else if (state == 5 && puzzleScreen != null &&
                 puzzleScreen.isEnded() == false)
        {
            // The puzzle was built with the old clock mode, so an unfinished one gets the
            // current value on the way back to the menu.
            puzzleScreen.setMode(options.clockMode);
        }

        // Proceed to the menu
        changeState((byte)1);
    }

    /**
     * Command ids are the entries of ModeMenuScreen's modes arrays.
     */
    public final void handleCommand(int command)
    {
        switch (command)
        {
            case 0:
                // Start
                changeState((byte)2);
                // Stop the puzzle or name input that could have been resumed
                stopScreen(savedState);
                // Clear Saved State
                savedState = -1;
                break;
            // Resume sets state directly instead of calling changeState, and stops the menu itself;
            // the puzzle and name input screens were kept alive by changeState for this. With
            // nothing saved, state becomes -1 and the current screen stays shown.
            case 1:
                // Resume
                if (savedState == 4 && puzzleScreen != null)
                {
                    // Set screen back to puzzle
                    display.setCurrent(puzzleScreen);
                    if (puzzleScreen.isEnded() == false)
                    {
                        puzzleScreen.resume();
                    }
                }
                else if (savedState == 10 && nameInputScreen != null)
                {
                    // Set screen back to nameInputScreen
                    display.setCurrent(nameInputScreen);
                }
                if (savedState != -1)
                {
                    stopScreen(state);
                }
                // Set state back to saved State
                state = savedState;
                break;
            case 2:
                // Options
                changeState((byte)5);
                break;
            case 3:
                // Best times
                changeState((byte)6);
                break;
            case 4:
                // About
                changeState((byte)9);
                break;
            case 5:
                exit();
                break;
        }
    }

    /**
     * The picture has to be stored before state 3, because run() passes it to PictureSelectScreen.
     */
    public final void setPicture(int picture)
    {
        this.picture = picture;
        changeState((byte)3);
    }

    /**
     * Both picture and level are read when run() builds the puzzle in state 4, which the
     * trial countdown of state 11 shows when it ends.
     */
    public final void setLevel(int level)
    {
        this.level = level;
        changeState((byte)11);
    }

    /**
     * changeState ignores a move to the current state, so this does nothing while already in state
     * 4.
     */
    public final void showPuzzle()
    {
        changeState((byte)4);
    }

    public final boolean canRank(int level, int time)
    {
        return levelStore.canRank(level, time);
    }

    /**
     * time is read by run() for both the name input (10) and the ranking (8).
     */
    public final void setTime(int time)
    {
        this.time = time;
        changeState((byte)10);
    }

    public final void setPlayerName(String name)
    {
        playerName = name;
        changeState((byte)8);
    }

    /**
     * State 7 wipes every level's rankings before showing the table.
     */
    public final void resetAndShowScores()
    {
        changeState((byte)7);
    }

    private final void exit()
    {
        ((BaseCanvas)display.getCurrent()).stop();
        // destroyApp calls stop() on the same canvas a second time.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Order matters: set state, then build and show the new screen on another thread, which only
     * then stops the old screen, so a screen is always showing. The caller, often the thread that
     * delivers keys, does not wait for it.
     */
    private final void changeState(byte newState)
    {
        // Ignore if thesame state
        if (state == newState)
        {
            // Re-entering the current state neither rebuilds nor stops its screen.
            return;
        }
        // Save old state
        oldState = state;
        // Switch to new state
        state = newState;

        // run() reads the new and the old state from the fields, so they must be assigned before
        // the thread starts.
        Thread acceptState = new Thread(this);
        acceptState.start();
    }

    /**
     * Called by run() once the new screen is shown, and for the screens that Start and Resume
     * leave.
     */
    private final void stopScreen(byte oldState)
    {
        // Destroy old screens
        switch (oldState)
        {
            // Each case stops the old screen and drops its reference so its images can be
            // reclaimed by the gc call below.
            case 0:
                splashScreen.stop();
                splashScreen = null;
                break;
            case 1:
                modeMenu.stop();
                modeMenu = null;
                break;
            case 2:
                pictureScroller.stop();
                pictureScroller = null;
                break;
            case 3:
                pictureSelectScreen.stop();
                pictureSelectScreen = null;
                break;
            // The puzzle survives every move except a new game (state 2), so Resume and the name
            // input flow can still reach it.
            case 4:
                // Keep the puzzle unless a new game is started
                if (state == 2)
                {
                    puzzleScreen.stop();
                    puzzleScreen = null;
                }
                break;
            case 5:
                optionsScreen.stop();
                optionsScreen = null;
                break;
            case 6:
            // States 6, 7 and 8 all use bestTimeScreen.
            case 7:
            case 8:
                bestTimeScreen.stop();
                bestTimeScreen = null;
                break;
            case 9:
                aboutScreen.stop();
                aboutScreen = null;
                break;
            // The name input survives a move to the menu so Resume can return to it.
            case 10:
                // Save nameInputScreen if going to the menu
                if (state != 1)
                {
                    nameInputScreen.stop();
                    nameInputScreen = null;
                }
                break;
            case 11:
                trialScreen.stop();
                trialScreen = null;
                break;        
        }

        // Clean Memory From Old States
        System.gc();
    }

    /**
     * Runs on the thread started by changeState. Each case shows busyScreen, builds the next
     * screen, waits for at least one full busy rotation, then shows the new screen, and only then
     * stops the old one.
     */
    public final void run()
    {
        byte oldState = this.oldState;

        // Create Screen Here
        switch (state)
        {
            // The default case serves state 1. The menu offers Resume only when savedState holds
            // something.
            default:
                // Menu
                display.setCurrent(busyScreen);
                if (savedState != -1)
                {
                    modeMenu = new ModeMenuScreen(this, true);
                }
                else
                {
                    modeMenu = new ModeMenuScreen(this, false);
                }
                busyScreen.waitForRotations();
                display.setCurrent(modeMenu);
                break;
            // The splash is shown at once, without the busy screen.
            case 0:
                splashScreen = new SplashScreen(this);
                display.setCurrent(splashScreen);
                break;
            case 2:
                display.setCurrent(busyScreen);
                pictureScroller = new PictureScroller(this);
                busyScreen.waitForRotations();
                display.setCurrent(pictureScroller);
                break;
            case 3:
                display.setCurrent(busyScreen);
                pictureSelectScreen = new PictureSelectScreen(this, picture);
                busyScreen.waitForRotations();
                display.setCurrent(pictureSelectScreen);
                break;
            case 4:
                display.setCurrent(busyScreen);
                puzzleScreen = new PuzzleScreen(this, picture, level, options.clockMode);
                busyScreen.waitForRotations();
                display.setCurrent(puzzleScreen);
                break;
            case 10:
                display.setCurrent(busyScreen);
                nameInputScreen = new NameInputScreen(this, level, time);
                busyScreen.waitForRotations();
                display.setCurrent(nameInputScreen);
                break;
            case 5:
                display.setCurrent(busyScreen);
                optionsScreen = new OptionsScreen(this, options);
                busyScreen.waitForRotations();
                display.setCurrent(optionsScreen);
                break;
            case 7:
                display.setCurrent(busyScreen);
                levelStore.resetAll();
                bestTimeScreen = new BestTimeScreen(this, levelStore);
                busyScreen.waitForRotations();
                display.setCurrent(bestTimeScreen);
                break;
            case 6:
                display.setCurrent(busyScreen);
                bestTimeScreen = new BestTimeScreen(this, levelStore);
                busyScreen.waitForRotations();
                display.setCurrent(bestTimeScreen);
                break;
            case 8:
                display.setCurrent(busyScreen);
                // addRanking returns -1 when the time does not qualify; that rank goes to
                // BestTimeScreen unchanged.
                rank = levelStore.addRanking(level, playerName, time);
                bestTimeScreen = new BestTimeScreen(this, levelStore, level, rank);
                busyScreen.waitForRotations();
                display.setCurrent(bestTimeScreen);
                break;
            case 9:
                display.setCurrent(busyScreen);
                aboutScreen = new AboutScreen(this);
                busyScreen.waitForRotations();
                display.setCurrent(aboutScreen);
                break;
            case 11:
                display.setCurrent(busyScreen);
                trialScreen = new TrialScreen(this);
                busyScreen.waitForRotations();
                display.setCurrent(trialScreen);
                break;
        }

        stopScreen(oldState);
    }
}
