package dordarex;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.ModeMenuScreen;
import unnamed.PictureScroller;
import unnamed.PictureSelectScreen;
import unnamed.TrialScreen;

public class PictureTest {

    @Test
    public void scrollerStopsAtBothEndsAndFirePicksThePicture() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        phone.pressUntil(Phone.LEFT, "currentPicture", 0);
        phone.press(Phone.LEFT);
        assertEquals(0, Phone.get(phone.current(), "currentPicture"));
        phone.pressUntil(Phone.RIGHT, "currentPicture", 9);
        phone.press(Phone.RIGHT, Phone.LEFT);
        assertEquals(8, Phone.get(phone.current(), "currentPicture"));
        phone.go(Phone.FIRE, PictureSelectScreen.class);
        assertEquals(8, Phone.get(phone.midlet, "level"));
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        phone.go(Phone.FIRE, PictureScroller.class);
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
    }

    @Test
    public void sizeSelectionStopsAtBothEndsAndFireStartsTheTrial() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        phone.go(Phone.FIRE, PictureSelectScreen.class);
        phone.pressUntil(Phone.LEFT, "index", 0);
        phone.press(Phone.LEFT);
        assertEquals(0, Phone.get(phone.current(), "index"));
        phone.pressUntil(Phone.RIGHT, "index", 3);
        phone.press(Phone.RIGHT, Phone.LEFT);
        assertEquals(2, Phone.get(phone.current(), "index"));
        phone.go(Phone.FIRE, TrialScreen.class);
        assertEquals(2, Phone.get(phone.midlet, "pictureIndex"));
    }

    @Test
    public void previewBlacksOutThePuzzlesStartingBlank() {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        PictureSelectScreen select = phone.go(Phone.FIRE, PictureSelectScreen.class);
        // size 1 has 5 columns and 4 rows: its blank is the 32x40 cell at (128,120)
        phone.pressUntil((Integer) Phone.get(select, "index") > 1 ? Phone.LEFT : Phone.RIGHT, "index", 1);
        Image shot = Image.createImage(176, 208);
        select.paint(shot.getGraphics());
        int[] pixels = new int[160 * 160];
        shot.getRGB(pixels, 0, 160, 8, 8, 160, 160);
        int left = 160, top = 160, right = 0, bottom = 0;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xffffff) == 0) {
                left = Math.min(left, i % 160);
                right = Math.max(right, i % 160 + 1);
                top = Math.min(top, i / 160);
                bottom = Math.max(bottom, i / 160 + 1);
            }
        }
        assertEquals("x", 128, left);
        assertEquals("y", 120, top);
        assertEquals("width", 32, right - left);
        assertEquals("height", 40, bottom - top);
    }
}
