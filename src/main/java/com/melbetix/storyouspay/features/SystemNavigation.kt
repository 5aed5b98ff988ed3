/*
 * Opens the system app-details settings screen for this app's own package.
 */
package com.melbetix.storyouspay.features

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.openAppSystemSettings() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The package URI chooses which app's details the screen shows.
        data = Uri.fromParts("package", packageName, null)
    })
}
