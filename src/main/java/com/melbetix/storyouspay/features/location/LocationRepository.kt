/*
 * Thin wrapper exposing the shared LocationTracker's live location and start call.
 */
package com.melbetix.storyouspay.features.location

import android.content.Context

class LocationRepository {
    val lastLocationLive = LocationTracker.lastLocationLive

    fun startTracking(ctx: Context) {
        LocationTracker.start(ctx)
    }
}
