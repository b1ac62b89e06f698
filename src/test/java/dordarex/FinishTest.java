/*
 * Plays boards to the end through Phone's helpers and checks what a solved board leads to. A time
 * that ranks shows its score and moves on to the name entry, a slow time shows only the time, and
 * a typed name is stored as the size's first ranking. The puzzle's progress is read from its state
 * field by reflection and compared with the values below.
 */
package dordarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BestTimeScreen;
import unnamed.LevelStore;
import unnamed.ModeMenuScreen;
import unnamed.NameInputScreen;
import unnamed.PictureScroller;
import unnamed.PuzzleScreen;
import unnamed.ScreenRenderer;

public class FinishTest {
    /**
     * Values of the puzzle's state field for a solved board whose time ranks and for one whose
     * time does not.
     */
    private static final int RANK = 5, NO_RANK = 6;

    @Test
    public void solvedBoardWithARankingTimeGoesToTheNameEntry() {
        Phone phone = Phone.atMenu();
        PuzzleScreen puzzle = phone.newGame(1);
        phone.oneShortOfSolved(puzzle);
        // Lets the clock run so that at least one second has passed before the board is solved.
        Phone.sleep(1500);
        // oneShortOfSolved leaves the cursor on the blank at the second-to-last cell, so RIGHT
        // moves it to the last cell and FIRE slides that piece in and solves the board.
        phone.press(Phone.RIGHT, Phone.FIRE);
        Phone.waitUntil("rank", 5, () -> Phone.state(puzzle) == RANK);
        // Size 1 counts down from 180, so the time spent is 180 minus what is left: 178 seconds
        // left gives a time of 2.
        int time = 180 - Phone.clock(puzzle);
        assertTrue(time >= 1);
        assertEquals(ScreenRenderer.formatTime(time), Phone.get(puzzle, "score"));
        NameInputScreen entry = phone.go(Phone.FIRE, NameInputScreen.class);
        assertEquals(time, Phone.get(phone.midlet, "time"));

        // Leaving the entry for the menu and choosing Start begins a new game, which must also
        // stop the entry left behind.
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        phone.press(Phone.UP);
        phone.go(Phone.FIRE, PictureScroller.class);
        assertFalse("Start stops the name entry left for the menu", entry.isRunning());
    }

    @Test
    public void solvedBoardWithASlowTimeShowsTheTimeOnly() {
        Phone phone = Phone.atMenu();
        LevelStore store = (LevelStore) Phone.get(phone.midlet, "levelStore");
        // Five zero-second times fill size 0's list, and the game below takes at least a second,
        // so its time is slower than all five.
        for (int i = 0; i < 5; i++) {
            store.addRanking(0, "FAST", 0);
        }
        PuzzleScreen puzzle = phone.newGame(0);
        phone.oneShortOfSolved(puzzle);
        Phone.sleep(2500);
        phone.press(Phone.RIGHT, Phone.FIRE);
        Phone.waitUntil("solved", 5, () -> Phone.state(puzzle) == NO_RANK);
        // Size 0 counts down from 150, so the score is 150 minus the seconds left.
        assertEquals(ScreenRenderer.formatTime(150 - Phone.clock(puzzle)), Phone.get(puzzle, "score"));
        phone.press(Phone.FIRE);
        assertSame(puzzle, phone.current());
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        // The menu lists five entries, not the six it shows while a game can be resumed, so the
        // finished game is not offered again.
        assertEquals("nothing to resume", 5, ((int[]) Phone.get(phone.current(), "modes")).length);
    }

    @Test
    public void nameEntryTypesUpToEightLettersAndStoresTheRanking() {
        Phone phone = Phone.atMenu();
        NameInputScreen entry = phone.toNameEntry(0);
        // Nine FIRE presses on the letter A add only eight letters, so a name never grows past
        // eight.
        phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals("AAAAAAAA", entry.name);
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        // Four RIGHT presses moved to the key that deletes a letter: eight presses empty the name,
        // and the ninth finds it empty and leaves it as it is.
        for (int i = 0; i < 9; i++) {
            phone.press(Phone.FIRE);
        }
        assertEquals("backspace stops at an empty name", "", entry.name);
        phone.press(Phone.RIGHT, Phone.FIRE);
        assertEquals("E", entry.name);

        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        // On return to the menu FIRE picks Resume, which shows the same entry object with its
        // typed letter kept.
        assertSame("Resume brings the entry back", entry, phone.go(Phone.FIRE, NameInputScreen.class));
        // UP then LEFT reach the key that confirms the name, and FIRE stores it and opens the
        // table on size 0's page with the new row marked.
        phone.press(Phone.UP, Phone.LEFT);
        BestTimeScreen table = phone.go(Phone.FIRE, BestTimeScreen.class);
        LevelStore store = (LevelStore) Phone.get(phone.midlet, "levelStore");
        assertEquals("E", store.nameAt(0, 0));
        assertEquals(0, Phone.get(table, "currentPage"));
        assertEquals("the new entry is highlighted", 0, Phone.get(table, "highlightRow"));
    }
}
