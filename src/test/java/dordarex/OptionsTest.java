/*
 * Checks the options screen. Clock mode stays within 0 and 1 and volume within 0 and 5, and a
 * second launch over file record stores reads back both settings and a ranking. The reset entry
 * empties the best times of all four sizes. Switching a paused game's countdown to count-up turns
 * the seconds left into the seconds already spent.
 */
package dordarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BestTimeScreen;
import unnamed.LevelStore;
import unnamed.ModeMenuScreen;
import unnamed.OptionsScreen;
import unnamed.OptionsStore;
import unnamed.PuzzleScreen;

public class OptionsTest {

    @BeforeClass
    public static void recordStoresInAFreshHome() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    private static OptionsStore options(Phone phone) {
        return (OptionsStore) Phone.get(phone.midlet, "options");
    }

    @Test
    public void modeAndVolumeStayInBoundsAndAreKeptAcrossARestart() {
        Phone phone = Phone.launch("file");
        phone.waitFor(ModeMenuScreen.class, 15);
        ((LevelStore) Phone.get(phone.midlet, "levelStore")).addRanking(2, "KEPT", 42);
        phone.press(Phone.DOWN);
        phone.go(Phone.FIRE, OptionsScreen.class);
        assertEquals("countdown by default", 1, options(phone).clockMode);
        // The default mode is 1, RIGHT leaves it at 1, and two LEFT presses stop at 0, so the mode
        // runs from 0 to 1.
        phone.press(Phone.RIGHT);
        assertEquals(1, options(phone).clockMode);
        phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals(0, options(phone).clockMode);
        phone.press(Phone.DOWN);
        // Volume starts at 3, three RIGHT presses stop at 5, and six LEFT presses stop at 0.
        assertEquals(3, options(phone).volume);
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(5, options(phone).volume);
        phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(0, options(phone).volume);
        assertTrue("volume 0 mutes", (Boolean) Phone.get(phone.midlet.soundManager, "muted"));
        // Volume goes back up to 1, the value the second launch must read back.
        phone.press(Phone.RIGHT);
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);

        // The second launch reads the same stores from the same temporary home.
        Phone again = Phone.launch("file");
        again.waitFor(ModeMenuScreen.class, 15);
        assertEquals(0, options(again).clockMode);
        assertEquals(1, options(again).volume);
        LevelStore store = (LevelStore) Phone.get(again.midlet, "levelStore");
        assertEquals("KEPT", store.nameAt(2, 0));
        assertEquals("00:42", store.scoreTextAt(2, 0));
    }

    @Test
    public void resetWipesEveryBestTime() {
        Phone phone = Phone.atMenu();
        LevelStore store = (LevelStore) Phone.get(phone.midlet, "levelStore");
        for (int size = 0; size < 4; size++) {
            store.addRanking(size, "GONE", 10);
        }
        phone.press(Phone.DOWN);
        phone.go(Phone.FIRE, OptionsScreen.class);
        // Two DOWN presses from clock mode reach the reset entry, the third one, and its FIRE ends
        // on the best-time table.
        phone.press(Phone.DOWN, Phone.DOWN);
        phone.go(Phone.FIRE, BestTimeScreen.class);
        // The store is read again from the MIDlet, so the check covers the store the MIDlet holds
        // after the reset.
        store = (LevelStore) Phone.get(phone.midlet, "levelStore");
        for (int size = 0; size < 4; size++) {
            assertEquals("", store.scoreTextAt(size, 0));
        }
    }

    @Test
    public void unfinishedGameTakesTheNewModeOnTheWayBack() {
        Phone phone = Phone.atMenu();
        PuzzleScreen puzzle = phone.newGame(2);
        // FIRE starts the countdown, which then runs for about three seconds.
        phone.press(Phone.FIRE);
        Phone.sleep(3000);
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        phone.press(Phone.DOWN);
        phone.go(Phone.FIRE, OptionsScreen.class);
        // LEFT turns the clock mode from countdown, 1, to count-up, 0.
        phone.press(Phone.LEFT);
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        int elapsed = Phone.clock(puzzle);
        // About three seconds of play plus the waits in the key presses give the time spent, and
        // the range from 2 to 6 allows for timing slack.
        assertTrue("the countdown became the time spent", elapsed >= 2 && elapsed <= 6);
        assertSame(puzzle, phone.go(Phone.FIRE, PuzzleScreen.class));
        Phone.sleep(2500);
        assertTrue("the clock counts up", Phone.clock(puzzle) > elapsed);
    }
}
