/*
 * Handles the scheduled update alarm: it first cancels the pending alarm, then starts an
 * asynchronous update check through the repository provider.
 */
package com.melbetix.storyouspay.features.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melbetix.storyouspay.services.IRepositoryProvider

class ScheduledUpdateReceiver(
    val repositoryProvider: IRepositoryProvider
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppUpdater.cancelScheduledUpdate(context)

        repositoryProvider.update.checkUpdateAsync()
    }
}
