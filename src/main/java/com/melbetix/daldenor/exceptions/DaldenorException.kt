package com.melbetix.daldenor.exceptions

/**
 * Common base, so one handler can catch every Daldenor failure.
 */
open class DaldenorException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
