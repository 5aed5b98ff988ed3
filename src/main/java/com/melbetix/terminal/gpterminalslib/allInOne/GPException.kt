/*
 * Error type extending Throwable directly, not Exception, with an optional cause.
 */
package com.melbetix.terminal.gpterminalslib.allInOne

class GPException(message: String?, cause: Throwable? = null) : Throwable(message, cause)
