/*
 * Launches the MIDlet in the headless emulator and checks its start and its life cycle. The splash
 * shows two timed slides before the menu, and a key press skips each slide. The host's pauseApp
 * and startApp calls stop and then restart the ticks of the screen being shown.
 */
package dordarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.PictureScroller;
import unnamed.PictureSelectScreen;
import unnamed.ModeMenuScreen;
import unnamed.SplashScreen;
import unnamed.TrialScreen;

public class LaunchTest {

    @Test
    public void splashShowsTwoSlidesThenTheMenu() {
        Phone phone = Phone.launch("memory");
        SplashScreen splash = phone.waitFor(SplashScreen.class, 5);
        Phone.sleep(1500);
        // After 1.5 seconds the splash is still on slide 0, and it reaches slide 1 within three
        // more seconds.
        assertEquals("first slide", 0, splash.tick);
        Phone.waitUntil("second slide", 3, () -> splash.tick == 1);
        phone.waitFor(ModeMenuScreen.class, 8);
        assertTrue("the splash is stopped", !splash.isRunning());
    }

    @Test
    public void anyKeySkipsASlide() {
        Phone phone = Phone.launch("memory");
        phone.waitFor(SplashScreen.class, 5);
        long start = System.currentTimeMillis();
        // One key per slide: FIRE skips the first and STAR the second, so the menu appears well
        // before the slides would end on their own.
        phone.press(Phone.FIRE, Phone.STAR);
        phone.waitFor(ModeMenuScreen.class, 5);
        assertTrue("both slides skipped", System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void hostPauseStopsTheScreenAndStartResumesIt() throws Exception {
        Phone phone = Phone.atMenu();
        phone.go(Phone.FIRE, PictureScroller.class);
        phone.go(Phone.FIRE, PictureSelectScreen.class);
        TrialScreen trial = phone.go(Phone.FIRE, TrialScreen.class);
        // Calls pauseApp through the emulator's access, as the host does when it pauses the
        // MIDlet.
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        Phone.sleep(1500);
        // Reading the tick only after a 1.5 second wait lets a tick already under way finish
        // first.
        int left = trial.tick;
        Phone.sleep(2500);
        assertEquals("the countdown stands still while paused", left, trial.tick);
        MIDletBridge.getMIDletAccess(phone.midlet).startApp();
        Phone.sleep(2500);
        assertTrue("the countdown goes on", trial.tick < left);
    }
}
