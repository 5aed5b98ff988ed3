/*
 * Internal ChduException that wraps the cause of a failed encryption activation.
 */
package com.melbetix.daldenor.exceptions

internal class EncryptionActivationFailedException(cause: Throwable) : ChduException(
    message = "Encryption activation failed",
    cause = cause
)
