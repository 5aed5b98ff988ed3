/*
 * Context helpers that look up the system LocationManager and check whether any location provider
 * is switched on.
 */
package com.melbetix.storyouspay.features.location

import android.content.Context
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * Any exception, including the checkNotNull failure when no manager exists, yields false.
 */
fun Context.isLocationEnabled() = runCatching {
    requireLocationManager().run {
        allProviders.any { isProviderEnabled(it) }
    }
}.getOrDefault(false)


fun Context.getLocationManager() = ContextCompat.getSystemService(this, LocationManager::class.java)

fun Context.requireLocationManager() = checkNotNull(getLocationManager()) { "GPS location is not provided" }
