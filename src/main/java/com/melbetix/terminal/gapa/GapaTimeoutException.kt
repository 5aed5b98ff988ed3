/*
 * Exception type for timeouts, carrying only a message to GapaException.
 */
package com.melbetix.terminal.gapa

class GapaTimeoutException(message: String): GapaException(message)
