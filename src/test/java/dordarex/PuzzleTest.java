/*
 * Plays real boards through Phone's helpers and checks the puzzle screen's behaviour. Keys move
 * the cursor and slide only a piece next to the blank, STAR and SOFT_LEFT switch to review and
 * pause, and running the clock out ends the game. The second test checks that a paused game
 * survives another screen being shown over it, that Resume brings back its board and clock, and
 * that Start stops it and its timer. The constants below are values of the puzzle's state field.
 */
package dordarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import unnamed.ModeMenuScreen;
import unnamed.PictureScroller;
import unnamed.PuzzleScreen;

public class PuzzleTest {
    private static final int PLAY = 2, PAUSE = 3, REVIEW = 4, TIME_OUT = 7;

    @Test
    public void keysMoveTheCursorAndSlideTilesAgainstTheClock() {
        Phone phone = Phone.atMenu();
        PuzzleScreen puzzle = phone.newGame(0);
        phone.press(Phone.STAR);
        assertEquals("any key starts", PLAY, Phone.state(puzzle));
        // The tolerance of 1 allows one tick between the key press and the reading.
        assertEquals("a 4x4 countdown starts at 150 s", 150, Phone.clock(puzzle), 1);
        int[] tiles = (int[]) Phone.get(puzzle, "tiles");
        int blank = (Integer) Phone.get(puzzle, "blank");
        // Size 0 is 4 by 4, so the blank's column is blank % 4; the target is the cell to its
        // right on the left edge and the cell to its left otherwise, so blank 8 gives target 9.
        boolean leftEdge = blank % 4 == 0, topEdge = blank < 4;
        int target = leftEdge ? blank + 1 : blank - 1;
        int piece = tiles[target];
        phone.press(leftEdge ? Phone.RIGHT : Phone.LEFT);
        assertEquals(target, Phone.get(puzzle, "selected"));
        phone.press(Phone.FIRE);
        assertEquals("the blank moves to the cursor", target, Phone.get(puzzle, "blank"));
        // The piece from the target cell takes the blank's old index.
        assertEquals("the piece slides into the old blank", piece, tiles[blank]);

        int[] before = tiles.clone();
        // The cursor moves one row off the blank and back to the blank's old column, so it ends
        // diagonal to the blank and FIRE must leave every tile in place.
        phone.press(topEdge ? Phone.DOWN : Phone.UP, leftEdge ? Phone.LEFT : Phone.RIGHT, Phone.FIRE);
        assertArrayEquals("no slide to a cell off the blank's row and column", before, tiles);
        assertTrue("the clock counts down", Phone.clock(puzzle) < 150);

        // STAR in play switches to review, and any arrow key returns to play, as it also does from
        // the pause that SOFT_LEFT starts.
        phone.press(Phone.STAR);
        assertEquals(REVIEW, Phone.state(puzzle));
        phone.press(Phone.DOWN);
        assertEquals(PLAY, Phone.state(puzzle));
        phone.press(Phone.SOFT_LEFT);
        assertEquals(PAUSE, Phone.state(puzzle));
        phone.press(Phone.DOWN);
        assertEquals(PLAY, Phone.state(puzzle));

        // Setting the timer to 1 second makes the countdown reach zero on its next tick.
        Phone.set(Phone.get(puzzle, "timer"), "seconds", 1);
        Phone.waitUntil("time out", 3, () -> Phone.state(puzzle) == TIME_OUT);
        assertTrue(puzzle.isEnded());
        // FIRE after time out leaves the state unchanged.
        phone.press(Phone.FIRE);
        assertEquals(TIME_OUT, Phone.state(puzzle));
    }

    @Test
    public void pausedGameLeftForTheMenuResumesWithItsBoardAndClock() {
        Phone phone = Phone.atMenu();
        PuzzleScreen puzzle = phone.newGame(3);
        phone.press(Phone.FIRE, Phone.SOFT_LEFT);
        assertEquals(PAUSE, Phone.state(puzzle));
        int[] board = ((int[]) Phone.get(puzzle, "tiles")).clone();
        int clock = Phone.clock(puzzle);
        Display display = Display.getDisplay(phone.midlet);
        // Shows a blank canvas over the puzzle for half a second and then puts the puzzle back.
        display.setCurrent(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        Phone.sleep(500);
        display.setCurrent(puzzle);
        Phone.sleep(2500);
        assertEquals("an interruption leaves the pause and its clock", clock, Phone.clock(puzzle));
        assertEquals(PAUSE, Phone.state(puzzle));
        ModeMenuScreen menu = phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        // The menu lists six entries while a game can be resumed, against five without one.
        assertEquals("Resume is listed", 6, ((int[]) Phone.get(menu, "modes")).length);
        assertSame(puzzle, phone.go(Phone.FIRE, PuzzleScreen.class));
        assertFalse("Resume stops the menu", menu.isRunning());
        phone.press(Phone.UP);
        assertEquals(PLAY, Phone.state(puzzle));
        assertArrayEquals(board, (int[]) Phone.get(puzzle, "tiles"));
        assertEquals("the clock stood still", clock, Phone.clock(puzzle), 1);
        Phone.sleep(2500);
        // Falling by more than 1 in 2.5 seconds shows that at least two ticks have passed.
        assertTrue("the clock moves on", Phone.clock(puzzle) < clock - 1);

        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        // The menu returns with Resume highlighted, so UP moves to Start.
        phone.press(Phone.UP);
        phone.go(Phone.FIRE, PictureScroller.class);
        assertFalse("Start stops the game left for the menu", puzzle.isRunning());
        assertFalse("and its clock", (Boolean) Phone.get(Phone.get(puzzle, "timer"), "scheduled"));
    }
}
