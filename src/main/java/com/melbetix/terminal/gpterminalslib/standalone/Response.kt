package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Represents response from terminal.
 */
interface Response {
    /**
     * Indicates OK response
     */
    val isOK: Boolean

    /**
     * Message coming from the terminal
     */
    val message: String

    /**
     * Result code from terminal
     */
    val overallResult: Int

    /**
     * Response code from terminal
     */
    val responseCode: String

    /**
     * Unique identifier of task for which response was received
     */
    val taskId: String
}
