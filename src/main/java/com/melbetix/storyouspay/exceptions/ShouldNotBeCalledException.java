/*
 * Unchecked exception with the fixed message "Should not be called."
 */
package com.melbetix.storyouspay.exceptions;

public class ShouldNotBeCalledException extends MelbetixRuntimeException {

    public ShouldNotBeCalledException() {
        super("Should not be called.");
    }
}
