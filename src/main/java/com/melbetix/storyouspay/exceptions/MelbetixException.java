/*
 * Checked base exception exposing the four standard Exception constructors, so a message, a cause,
 * both or neither can be carried.
 */
package com.melbetix.storyouspay.exceptions;

public class MelbetixException extends Exception{
    public MelbetixException() {
        super();
    }

    public MelbetixException(String detailedMessage) {
        super(detailedMessage);
    }

    public MelbetixException(Throwable throwable) {
        super(throwable);
    }

    public MelbetixException(String detailedMessage, Throwable throwable) {
        super(detailedMessage, throwable);
    }
}
