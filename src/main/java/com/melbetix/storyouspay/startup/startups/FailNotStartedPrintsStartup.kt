/*
 * Marks print tasks that never started as failed, on the Default dispatcher, with no dependencies
 * and without blocking startup.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.database.PrintTaskAdapter
import kotlinx.coroutines.Dispatchers

data object FailNotStartedPrintsStartup : Startup<Unit>() {
    override val waitOnStartup = false

    override val dependencies = listOf<Startup<*>>()

    override val coroutineDispatcher = Dispatchers.Default

    override suspend fun doStartup(context: Context) {
        PrintTaskAdapter(context).markNotStartedAsFailed()
    }
}
