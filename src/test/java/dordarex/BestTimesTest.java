/*
 * Checks the best-time table screen and the ranking store behind it, driving the running MIDlet
 * through Phone's key presses and reading private fields by reflection. One test pages the table
 * from the menu and back again. The other writes times straight into size 1's list and checks the
 * row each one lands on, the five-row limit, how ties are ordered, name length and the time text.
 */
package dordarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BestTimeScreen;
import unnamed.LevelStore;
import unnamed.ModeMenuScreen;

public class BestTimesTest {

    @Test
    public void pagesTurnBetweenTheFourSizesAndGoBack() {
        Phone phone = Phone.atMenu();
        // From the menu, two DOWN presses reach the third entry, whose FIRE opens the best-time
        // table.
        phone.press(Phone.DOWN, Phone.DOWN);
        BestTimeScreen table = phone.go(Phone.FIRE, BestTimeScreen.class);
        assertEquals(0, Phone.get(table, "currentPage"));
        // LEFT on the first page leaves it at 0, and four RIGHT presses stop at page 3, so the
        // pages run from 0 to 3.
        phone.press(Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(3, Phone.get(table, "currentPage"));
        phone.press(Phone.LEFT);
        assertEquals(2, Phone.get(table, "currentPage"));
        assertEquals("LEVEL3", ((LevelStore) Phone.get(table, "records")).storeNameAt(2));
        phone.go(Phone.SOFT_RIGHT, ModeMenuScreen.class);
    }

    @Test
    public void rankingKeepsFiveFastestWithTiesAboveEqualTimes() {
        Phone phone = Phone.atMenu();
        LevelStore store = (LevelStore) Phone.get(phone.midlet, "levelStore");
        assertTrue("an empty slot takes any time", store.canRank(1, 5999));
        assertEquals(0, store.addRanking(1, "THIRTY", 30));
        assertEquals(0, store.addRanking(1, "TEN", 10));
        // addRanking returns the zero-based row the time lands on: 30 alone is row 0, 10 goes
        // above it to row 0, and 20 falls between them at row 1.
        assertEquals(1, store.addRanking(1, "TWENTY", 20));
        assertEquals(3, store.addRanking(1, "FORTY", 40));
        assertEquals(4, store.addRanking(1, "FIFTY", 50));
        assertFalse("a slower time than all five", store.canRank(1, 51));
        assertEquals(-1, store.addRanking(1, "SLOW", 51));
        // With the rows at 10, 20, 30, 40 and 50, a time of 51 is refused with -1, while a second
        // 20 goes in at row 1 above the old 20 and pushes 50 off the end.
        assertEquals("a tie goes above the equal time", 1, store.addRanking(1, "TIEDWITHTWENTY", 20));
        // The stored name is cut to its first eight letters, so "TIEDWITHTWENTY" reads back as
        // "TIEDWITH".
        String[] names = {"TEN", "TIEDWITH", "TWENTY", "THIRTY", "FORTY"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], store.nameAt(1, i));
        }
        // Row 4 now holds 40 seconds, shown as minutes and seconds.
        assertEquals("00:40", store.scoreTextAt(1, 4));
        assertEquals("other sizes untouched", "", store.scoreTextAt(0, 0));
    }
}
