/*
 * Checks the two choices made before a game. The picture scroller and the size selection move one
 * step per LEFT or RIGHT press and stop at both ends. FIRE passes the choice to the MIDlet's
 * picture and level fields. The size preview paints the puzzle's starting blank cell in black.
 */
package dordarex;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.ModeMenuScreen;
import unnamed.PictureScroller;
import unnamed.PictureSelectScreen;
import unnamed.TrialScreen;

public class PictureTest {

    /** LEFT and RIGHT move the shown entry one step and stop at the first and the last. */
    private static void scrollsAndStopsAtBothEnds(Phone phone, String field, int last) {
        // pressUntil gives up after twelve presses, which is enough for the widest range here, 0
        // to 9.
        phone.pressUntil(Phone.LEFT, field, 0);
        phone.press(Phone.LEFT);
        assertEquals(0, Phone.get(phone.current(), field));
        phone.pressUntil(Phone.RIGHT, field, last);
        // RIGHT on the last entry must leave it there, so the LEFT that follows lands one below
        // the last.
        phone.press(Phone.RIGHT, Phone.LEFT);
        assertEquals(last - 1, Phone.get(phone.current(), field));
    }

    @Test
    public void scrollerStopsAtBothEndsAndFirePicksThePicture() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        // The pictures run from 0 to 9, and the helper leaves the scroller on picture 8.
        scrollsAndStopsAtBothEnds(phone, "currentPicture", 9);
        phone.go(Phone.FIRE, PictureSelectScreen.class);
        assertEquals(8, Phone.get(phone.midlet, "picture"));
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        phone.go(Phone.FIRE, PictureScroller.class);
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
    }

    @Test
    public void sizeSelectionStopsAtBothEndsAndFireStartsTheTrial() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        phone.go(Phone.FIRE, PictureSelectScreen.class);
        // Sizes run from 0 to 3, and the helper leaves index 2, which becomes the MIDlet's level.
        scrollsAndStopsAtBothEnds(phone, "index", 3);
        phone.go(Phone.FIRE, TrialScreen.class);
        assertEquals(2, Phone.get(phone.midlet, "level"));
    }

    @Test
    public void previewBlacksOutThePuzzlesStartingBlank() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        PictureSelectScreen select = phone.go(Phone.FIRE, PictureSelectScreen.class);
        // size 1 has 5 columns and 4 rows: its blank is the 32x40 cell at (128,120)
        phone.pressUntil((Integer) Phone.get(select, "index") > 1 ? Phone.LEFT : Phone.RIGHT, "index", 1);
        // Painting into an offscreen image lets the test read the pixels back.
        Image shot = Image.createImage(176, 208);
        select.paint(shot.getGraphics());
        int[] pixels = new int[160 * 160];
        // Copies the 160 by 160 area starting at (8,8) row by row with a scanline of 160, so pixel
        // i lies at column i % 160 and row i / 160 of that area.
        shot.getRGB(pixels, 0, 160, 8, 8, 160, 160);
        int left = 160, top = 160, right = 0, bottom = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is masked off, and the loop grows a bounding box around every pure black
            // pixel.
            if ((pixels[i] & 0xffffff) == 0) {
                left = Math.min(left, i % 160);
                right = Math.max(right, i % 160 + 1);
                top = Math.min(top, i / 160);
                bottom = Math.max(bottom, i / 160 + 1);
            }
        }
        // The cell is 160 / 5 = 32 wide and 160 / 4 = 40 high, and the blank sits in the last
        // column and row, at 4 * 32 = 128 and 3 * 40 = 120.
        assertEquals("x", 128, left);
        assertEquals("y", 120, top);
        assertEquals("width", 32, right - left);
        assertEquals("height", 40, bottom - top);
    }
}
