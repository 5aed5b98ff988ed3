/*
 * Wraps a failure that needs a reboot as a ChduException with a fixed message.
 */
package com.melbetix.daldenor.exceptions

class ChduRebootRequiredException(cause: Throwable) : ChduException("Reboot is required", cause)
