/*
 * Reports whether SecurityUtils judges the device rooted, as a Boolean startup result. It has no
 * dependencies and runs on Dispatchers.IO.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.utils.SecurityUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

data object IsRootedStartup : Startup<Boolean>() {
    override val waitOnStartup: Boolean
        get() = false
    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.IO
    override val dependencies: List<Startup<*>>
        get() = emptyList()

    /**
     * The result is whatever isRooted returns, passed through unchanged.
     */
    override suspend fun doStartup(context: Context): Boolean {
        return SecurityUtils.isRooted(context)
    }
}
