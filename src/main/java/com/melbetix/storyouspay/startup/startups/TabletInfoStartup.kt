/*
 * Looks up the WindowManager on the default dispatcher and passes it with the context to
 * TabletInfo.initialize, listing no dependencies and returning nothing.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.melbetix.storyouspay.utils.TabletInfo
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Initializes [TabletInfo] from the window manager.
 */
data object TabletInfoStartup : Startup<Unit>() {
    override val waitOnStartup = true
    override val coroutineDispatcher = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf()

    override suspend fun doStartup(context: Context) {
        // ContextCompat.getSystemService can return null when the service is unavailable, so the
        // result is null-checked rather than cast.
        val wm = ContextCompat.getSystemService(context, WindowManager::class.java)
        if (wm != null) {
            TabletInfo.initialize(wm, context)
        } else {
            // With no window manager, TabletInfo.initialize is skipped and only a warning is
            // logged, so doStartup still completes without throwing.
            Timber.w("Cannot init tablet info, null window manager")
        }

    }
}
