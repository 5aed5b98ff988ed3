package com.melbetix.storyouspay.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.extensions.dataService

/**
 * Woken by the repeating alarm OfflineContainer sets up: keeps the offline queue runner alive and
 * its waiting requests moving.
 */
class OfflineQueueWatchdogReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Before startup has finished there is no data service to look after.
        if (!App.isInitialized) return
        context.dataService.paymentContainer.ensureOfflineQueueRunning()
    }
}
