/*
 * Unchecked exception whose message is fixed to "No terminal set!". It extends RuntimeException
 * directly, not MelbetixRuntimeException.
 */
package com.melbetix.storyouspay.exceptions;

public class NoTerminalSetException extends RuntimeException {
    public NoTerminalSetException(){
        super("No terminal set!");
    }
}
