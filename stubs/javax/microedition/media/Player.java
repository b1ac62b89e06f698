/*
 * Stand-in for the Mobile Media API's Player: only the members the game calls.
 */
package javax.microedition.media;

public interface Player {

    void prefetch() throws MediaException;

    void start() throws MediaException;

    Control getControl(String controlType);
}
