package com.melbetix.storyouspay.features.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.extensions.dataService

/**
 * Woken once a minute by the alarm ApiProvider sets up: sends the requests waiting in the offline
 * queue.
 */
class SyncOfflineReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Before startup has finished there is no data service, and nothing to send.
        if (!App.isInitialized) return
        context.dataService.paymentContainer.sendWaitingRequests(false)
    }
}
