/*
 * Base for CHDU failures; it extends DaldenorException, so handlers for either type catch its
 * subclasses.
 */
package com.melbetix.daldenor.exceptions

open class ChduException(message: String? = null, cause: Throwable? = null) : DaldenorException(message, cause)
