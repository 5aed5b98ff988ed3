/*
 * Open base for config parse failures; the message is required and the cause may be null.
 */
package com.melbetix.daldenor.exceptions

open class ParseConfigException(message: String, cause: Throwable?) : DaldenorException(message, cause)
