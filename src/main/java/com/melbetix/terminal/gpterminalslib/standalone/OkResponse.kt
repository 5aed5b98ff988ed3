package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Used for responses when business logic was executed correctly and did not fail
 * Represents OK response
 */
abstract class OkResponse : Response {
    /**
     * Always true, so subclasses supply only the remaining Response fields.
     */
    override val isOK = true
}
