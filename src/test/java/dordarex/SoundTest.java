package dordarex;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

import unnamed.SoundManager;

/**
 * Loads SoundManager through its own class loader, whose getResource returns null for any name
 * ending in "Tone.amr", then sets the volume and plays sounds 1 and 0. The test passes if none of
 * these calls throws.
 */
public class SoundTest {

    /** The sounds are built from the game's classes where the keypress sound cannot be read. */
    @Test
    public void aSoundThatFailsToLoadLeavesTheOthersWorking() throws Exception {
        URL classes = SoundManager.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent the game's classes are defined by this loader, so their resource
        // lookups go through the override below.
        ClassLoader withoutTone = new URLClassLoader(new URL[] {classes}, null) {
            @Override
            public URL getResource(String name) {
                return name.endsWith("Tone.amr") ? null : super.getResource(name);
            }
        };
        Class<?> sounds = withoutTone.loadClass("unnamed.SoundManager");
        Object manager = sounds.getConstructor(byte.class).newInstance((byte) 3);
        sounds.getMethod("setVolume", byte.class).invoke(manager, (byte) 5);
        sounds.getMethod("playSound", int.class).invoke(manager, 1);
        sounds.getMethod("playSound", int.class).invoke(manager, 0);
    }
}
