package com.melbetix.storyouspay.model.messageApi;

/**
 * Passed as the message request's check type; PUSHED also resets the scheduler to the long delay.
 */
public enum CheckType {
    /**
     * confirming done tasks
     */
    CONFIRM,
    /**
     * delayed check
     */
    SCHEDULED,
    /**
     * immediate check
     */
    PUSHED
}
