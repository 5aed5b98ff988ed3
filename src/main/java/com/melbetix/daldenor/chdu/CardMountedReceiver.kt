/*
 * Forwards every received broadcast to a shared companion callback, which does nothing until other
 * code assigns a handler.
 */
package com.melbetix.daldenor.chdu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CardMountedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        CardMountedReceiver.possibleChduReplacement()
    }

    companion object {
        var possibleChduReplacement: () -> Unit = {}
    }
}
