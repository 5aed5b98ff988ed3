/*
 * Base for all Gapa exceptions here; message required, cause optional.
 */
package com.melbetix.terminal.gapa

open class GapaException(message: String, cause: Throwable? = null) : Exception(message, cause)
