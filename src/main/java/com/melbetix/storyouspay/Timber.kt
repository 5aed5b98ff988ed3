/*
 * Timber tree that forwards every log call to MelbetixLog's SLF4J logger, turning the Timber tag
 * into a marker and mapping each Android priority to a log level.
 */
package com.melbetix.storyouspay

import android.util.Log

import com.melbetix.storyouspay.utils.MelbetixLog

import org.slf4j.Marker
import org.slf4j.helpers.BasicMarkerFactory

import timber.log.Timber

fun MelbetixLogTree() = object : Timber.Tree() {
    private val markerFactory = BasicMarkerFactory()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag gives a null marker.
        val marker: Marker? = tag?.let { markerFactory.getMarker(it) }
        // VERBOSE, ASSERT and any other priority fall back to debug.
        when (priority) {
            Log.DEBUG -> MelbetixLog.get().debug(marker, message, t)
            Log.INFO -> MelbetixLog.get().info(marker, message, t)
            Log.WARN -> MelbetixLog.get().warn(marker, message, t)
            Log.ERROR -> MelbetixLog.get().error(marker, message, t)
            else -> MelbetixLog.get().debug(marker, message, t)
        }
    }
}
