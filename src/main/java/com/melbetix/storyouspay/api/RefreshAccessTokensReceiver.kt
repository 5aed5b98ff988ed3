/*
 * Refreshes access tokens on the IO dispatcher when a broadcast arrives. It skips the broadcast
 * while its previous refresh job is still active or the app is not yet initialized.
 */
package com.melbetix.storyouspay.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.extensions.getRepProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Receiver that refreshes the access tokens, unless a refresh is already running.
 */
class RefreshAccessTokensReceiver : BroadcastReceiver(), CoroutineScope {

    /**
     * The active check only sees jobs launched by this receiver instance.
     */
    private var refreshTokensJob: Job? = null
    private val providerScope = CoroutineProviderScope()

    override fun onReceive(context: Context, intent: Intent) {
        if (refreshTokensJob?.isActive == true || !App.isInitialized) return
        // onReceive returns at once; the refresh runs in the provider scope.
        refreshTokensJob = launch(getProvider().io) {
            Timber.d("Refreshing access tokens.")
            context.getRepProvider().auth.refreshAccessTokens()
        }
    }

    /**
     * Delegates to CoroutineProviderScope, so launch uses its context.
     */
    override val coroutineContext: CoroutineContext
        get() = providerScope.coroutineContext
}
