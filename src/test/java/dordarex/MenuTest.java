/*
 * Moves the main menu's highlight with the arrow keys and checks where FIRE leads: the best-time
 * table, the three About pages, and Exit, which ends the MIDlet. One test switches screens twenty
 * times in a row by key to show that a key-driven change never leaves the emulator waiting.
 */
package dordarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AboutScreen;
import unnamed.BestTimeScreen;
import unnamed.ModeMenuScreen;

public class MenuTest {

    @Test
    public void highlightSlidesAndFireRunsItsCommand() {
        Phone phone = Phone.atMenu();
        // UP on the first entry leaves the highlight there, so two DOWN presses still reach the
        // third entry, the best-time table.
        phone.press(Phone.UP, Phone.DOWN, Phone.DOWN);
        phone.go(Phone.FIRE, BestTimeScreen.class);
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        // Five DOWN presses stop on the last entry, Exit, and one UP lands on About just above it.
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.UP);
        phone.go(Phone.FIRE, AboutScreen.class);
    }

    @Test
    public void aboutTurnsThreePagesAndGoesBack() {
        Phone phone = Phone.atMenu();
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        AboutScreen about = phone.go(Phone.FIRE, AboutScreen.class);
        // Three RIGHT presses stop at page 2, so About has pages 0 to 2.
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(2, Phone.get(about, "page"));
        phone.press(Phone.LEFT);
        assertEquals(1, Phone.get(about, "page"));
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        assertFalse("About is stopped", about.isRunning());
    }

    @Test
    public void keyDrivenScreenChangesNeverHang() {
        Phone phone = Phone.atMenu();
        // Each go waits at most ten seconds for its screen and fails the test if it does not
        // appear, so a hang on any of the twenty rounds shows up as a failure.
        for (int i = 0; i < 20; i++) {
            phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
            phone.go(Phone.FIRE, AboutScreen.class);
            phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
        }
    }

    @Test
    public void exitStopsTheScreenAndEndsTheMIDlet() {
        Phone phone = Phone.atMenu();
        ModeMenuScreen menu = (ModeMenuScreen) phone.current();
        // Four DOWN presses reach Exit, the fifth entry.
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // The emulator's current MIDlet changes once this MIDlet has been destroyed.
        Phone.waitUntil("the MIDlet ends", 5, () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertFalse("the menu is stopped", menu.isRunning());
        assertNotSame(menu, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
    }
}
