package com.melbetix.storyouspay.exceptions;

/**
 * Exception for problems with JSON data.
 */
public class MelbetixJSONException extends MelbetixException {
    /**
     * Checked, and a subclass of MelbetixException, so existing catch blocks for that type also
     * catch it.
     */
    public MelbetixJSONException() {
        super();
    }

    public MelbetixJSONException(String detailedMessage) {
        super(detailedMessage);
    }

    public MelbetixJSONException(Throwable throwable) {
        super(throwable);
    }

    public MelbetixJSONException(String detailedMessage, Throwable throwable) {
        super(detailedMessage, throwable);
    }
}
