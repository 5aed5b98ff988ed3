/*
 * Initializes the PayOptions singleton with billing data from SPCStartup, which is listed as a
 * dependency, and returns that same object as this step's result.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.managers.PayOptions
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

data object PayOptionsStartup : Startup<PayOptions>() {
    override val waitOnStartup = true
    override val dependencies = listOf(SPCStartup)
    override suspend fun doStartup(context: Context): PayOptions {
        PayOptions.init(SPCStartup.get().billingData)
        return PayOptions
    }
    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default
}
