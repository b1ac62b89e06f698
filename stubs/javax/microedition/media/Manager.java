/*
 * Stand-in for the Mobile Media API's Manager. There is no sound device here: a player takes the
 * sound's bytes and its volume, and start plays nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("no stream for " + type);
        }
        stream.close();
        return new SilentPlayer();
    }

    private static final class SilentPlayer implements Player, VolumeControl {
        private int level = 100;

        public void prefetch() {
        }

        public void start() {
        }

        public Control getControl(String controlType) {
            return "VolumeControl".equals(controlType) ? this : null;
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }
    }
}
