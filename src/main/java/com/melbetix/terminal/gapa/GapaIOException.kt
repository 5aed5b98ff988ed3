/*
 * GapaException subclass that can wrap an underlying cause for inspection.
 */
package com.melbetix.terminal.gapa

class GapaIOException(message: String, cause: Throwable? = null) : GapaException(message, cause)
