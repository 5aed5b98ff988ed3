/*
 * Checked subclass of MelbetixException; the cause-taking constructor leaves the message null.
 */
package com.melbetix.storyouspay.exceptions;

public class ReadFailedException extends MelbetixException {
    public ReadFailedException(){
        super();
    }

    public ReadFailedException(Exception e) {
        // The implicit super() sets no cause, so this single initCause call succeeds; calling it
        // again would throw IllegalStateException.
        initCause(e);
    }
}
