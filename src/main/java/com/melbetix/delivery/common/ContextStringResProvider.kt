package com.melbetix.delivery.common

import android.content.Context

/**
 * Texts in the locale of [context].
 */
class ContextStringResProvider(private val context: Context) : StringResProvider {
    override fun getString(resId: Int, vararg formatArgs: Any?): String =
        context.getString(resId, *formatArgs)
}
