/*
 * Wraps a lower-level failure as a ChduException with a fixed "Card not found" message.
 */
package com.melbetix.daldenor.exceptions

class ChduCardNotFoundException(cause: Throwable) : ChduException(message = "Card not found", cause = cause)
