package com.melbetix.terminal.poslink

import android.content.Context
import kotlin.io.readText

object TestMock {
    /**
     * Reads the whole raw resource as UTF-8 text; use closes the stream even when reading fails.
     */
    fun getResponse(context: Context, resId: Int): String =
            context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
}
