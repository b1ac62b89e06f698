/*
 * Walks from the menu to the trial screen and checks that it counts down from 60, hands over to
 * the puzzle after a full minute with the picture and size chosen before it, and stops itself.
 */
package dordarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.PictureScroller;
import unnamed.PictureSelectScreen;
import unnamed.PuzzleScreen;
import unnamed.TrialScreen;

public class TrialTest {

    @Test
    public void countdownOfSixtySecondsThenThePuzzleOfTheChosenPictureAndSize() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        int picture = (Integer) Phone.get(phone.current(), "currentPicture");
        phone.go(Phone.FIRE, PictureSelectScreen.class);
        int size = (Integer) Phone.get(phone.current(), "index");
        TrialScreen trial = phone.go(Phone.FIRE, TrialScreen.class);
        long shown = System.currentTimeMillis();
        // A tick of 58 or more allows for up to two ticks spent in go's waits.
        assertTrue("counts from 60", trial.tick >= 58);
        // The 75 second wait covers the minute plus the time the screens take to change.
        PuzzleScreen puzzle = phone.waitFor(PuzzleScreen.class, 75);
        // 59000 ms allows one second of slack against the timing of the first tick.
        assertTrue("after the whole minute", System.currentTimeMillis() - shown >= 59000);
        assertEquals(picture, Phone.get(puzzle, "picture"));
        assertEquals(size, Phone.get(puzzle, "level"));
        assertTrue("the trial is stopped", !trial.isRunning());
    }
}
