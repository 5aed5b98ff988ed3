/*
 * Forwards push events that arrive as a broadcast with action "pushy.me" to PushyManager, passing
 * the application context; other actions, and any broadcast before the App is initialized, are
 * only logged as skipped.
 */
package com.melbetix.storyouspay.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.managers.PushyManager

import timber.log.Timber

class PushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "pushy.me" && App.isInitialized) {
            // A matching intent without an "event" string extra returns silently, without the skip
            // warning.
            val event = intent.getStringExtra("event") ?: return
            PushyManager.onEvent(context.applicationContext, event)
        } else {
            Timber.w("Skipping push receive")
        }
    }

}
