package com.melbetix.storyouspay.features.location

import android.location.LocationListener
import android.os.Bundle

/**
 * A [LocationListener] that ignores every event; subclasses override the ones they need.
 */
open class EmptyLocationListener : LocationListener {
    override fun onLocationChanged(location: android.location.Location) {}

    @Deprecated("Deprecated in Android")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
