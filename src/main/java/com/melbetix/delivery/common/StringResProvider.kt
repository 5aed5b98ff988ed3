package com.melbetix.delivery.common

/**
 * Gives the text of a string resource, formatted with [formatArgs].
 */
interface StringResProvider {
    fun getString(resId: Int, vararg formatArgs: Any?): String
}
