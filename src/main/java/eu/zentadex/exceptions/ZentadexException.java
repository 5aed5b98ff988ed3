/*
 * Root checked exception of this hierarchy, taking a message with or without a cause.
 */
package eu.zentadex.exceptions;

public class ZentadexException extends Exception {
    public ZentadexException(String message) {
        super(message);
    }

    public ZentadexException(String message, Throwable cause) {
        super(message, cause);
    }
}
