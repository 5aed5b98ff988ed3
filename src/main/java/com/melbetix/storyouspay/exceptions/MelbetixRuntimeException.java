/*
 * Unchecked counterpart of the checked base exception; it has no no-argument constructor, so every
 * instance gets a message or a cause.
 */
package com.melbetix.storyouspay.exceptions;

public class MelbetixRuntimeException extends RuntimeException {

    public MelbetixRuntimeException(String detailMessage){
        super(detailMessage);
    }

    public MelbetixRuntimeException(Throwable exception){
        super(exception);
    }

    public MelbetixRuntimeException(String detailMessage, Throwable exception){
        super(detailMessage, exception);
    }
}
