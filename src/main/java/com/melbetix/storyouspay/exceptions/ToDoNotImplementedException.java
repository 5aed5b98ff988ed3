package com.melbetix.storyouspay.exceptions;

/**
 * Marks code that is not implemented yet.
 */
public class ToDoNotImplementedException extends MelbetixRuntimeException {
    public ToDoNotImplementedException() {
        super("Not implemented TODO");
    }
}
