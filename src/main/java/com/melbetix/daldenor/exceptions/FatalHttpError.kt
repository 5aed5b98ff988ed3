package com.melbetix.daldenor.exceptions

/**
 * Extends Exception, not DaldenorException, so DaldenorException handlers will not catch it.
 */
data class FatalHttpError(
    val code: Int,
    override val message: String,
    val moreInfo: String? = null
) : Exception(message)
