/*
 * Stand-in for the Mobile Media API's Control: MicroEmulator has no sound device for the game's
 * sounds.
 */
package javax.microedition.media;

public interface Control {
}
