/*
 * GapaException subtype carrying a message and an optional cause.
 */
package com.melbetix.terminal.gapa

class GapaUnverifiedException(message: String, cause: Throwable? = null): GapaException(message, cause)
