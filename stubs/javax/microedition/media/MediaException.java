/*
 * Stand-in for the Mobile Media API's MediaException.
 */
package javax.microedition.media;

public class MediaException extends Exception {

    public MediaException(String reason) {
        super(reason);
    }
}
