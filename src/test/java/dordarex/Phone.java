package dordarex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.BaseCanvas;
import unnamed.ModeMenuScreen;
import unnamed.NameInputScreen;
import unnamed.PictureScroller;
import unnamed.PictureSelectScreen;
import unnamed.PuzzleScreen;
import unnamed.TrialScreen;

/**
 * Test helper: starts the MIDlet through MicroEmulator's Headless launcher, as the host does, and
 * sends it the default device's key codes through the emulator's event thread.
 */
public final class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = 42;

    public final MIDletDordaRex midlet;

    private Phone(MIDletDordaRex midlet) {
        this.midlet = midlet;
    }

    /** Starts the MIDlet with the given record store kind ("memory" or "file"). */
    public static Phone launch(String rms) {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "dordarex.MIDletDordaRex"});
        return new Phone((MIDletDordaRex) MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the MIDlet with in-memory record stores and waits through the splash for the menu. */
    public static Phone atMenu() {
        Phone phone = launch("memory");
        phone.waitFor(ModeMenuScreen.class, 15);
        return phone;
    }

    public Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until a screen of the type is shown and running, and returns it. */
    public <T> T waitFor(Class<T> type, int seconds) {
        waitUntil(type.getSimpleName() + " shown", seconds, () -> {
            Displayable d = current();
            return type.isInstance(d) && d.isShown() && ((BaseCanvas) d).isRunning();
        });
        return type.cast(current());
    }

    public static void waitUntil(String what, double seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    /** Presses and releases each key in turn, holding it 100 ms as a thumb does. */
    public void press(int... keys) {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int key : keys) {
            access.keyPressed(key);
            sleep(100);
            access.keyReleased(key);
            sleep(400);
        }
    }

    /** Presses the key and waits for the screen it leads to. */
    public <T> T go(int key, Class<T> type) {
        press(key);
        return waitFor(type, 10);
    }

    /** Presses the key until the screen's int field reaches the value. */
    public void pressUntil(int key, String field, int value) {
        for (int i = 0; i < 12 && (Integer) get(current(), field) != value; i++) {
            press(key);
        }
        assertTrue(field + " reaches " + value, (Integer) get(current(), field) == value);
    }

    /**
     * From the menu: Start, picks the picture shown first and the board size, waits through the
     * trial countdown, then until the shuffle ends and the puzzle waits for a key.
     */
    public PuzzleScreen newGame(int size) {
        go(FIRE, PictureScroller.class);
        go(FIRE, PictureSelectScreen.class);
        pressUntil(size > (Integer) get(current(), "index") ? RIGHT : LEFT, "index", size);
        go(FIRE, TrialScreen.class);
        PuzzleScreen puzzle = waitFor(PuzzleScreen.class, 75);
        waitUntil("shuffle", 30, () -> state(puzzle) == 1);
        return puzzle;
    }

    /** Starts the clock and puts the board one slide short of solved, the cursor on the blank. */
    public void oneShortOfSolved(PuzzleScreen puzzle) {
        press(FIRE);
        int[] tiles = (int[]) get(puzzle, "tiles");
        int n = tiles.length;
        for (int i = 0; i < n; i++) {
            tiles[i] = i;
        }
        tiles[n - 2] = n - 1;
        tiles[n - 1] = n - 2;
        set(puzzle, "blank", n - 2);
        set(puzzle, "selected", n - 2);
    }

    /** Plays a game of the size to a solved board that ranks, and waits for the name entry. */
    public NameInputScreen toNameEntry(int size) {
        PuzzleScreen puzzle = newGame(size);
        oneShortOfSolved(puzzle);
        press(RIGHT, FIRE);
        waitUntil("rank", 5, () -> state(puzzle) == 5);
        return go(FIRE, NameInputScreen.class);
    }

    public static int state(PuzzleScreen puzzle) {
        return (Byte) get(puzzle, "state");
    }

    public static int clock(PuzzleScreen puzzle) {
        return (Integer) get(get(puzzle, "timer"), "seconds");
    }

    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
