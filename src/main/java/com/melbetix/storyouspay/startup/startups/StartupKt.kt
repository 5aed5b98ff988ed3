@file:JvmName("StartupKt")

package com.melbetix.storyouspay.startup.startups

import android.content.Context

/**
 * Initializes each startup in order and waits on it.
 */
internal suspend fun List<Startup<*>>.awaitAll(
    context: Context,
) {
    // different dispatcher can be set in each Startup
    forEach {
        // Startups run one after another. The first failure skips the rest.
        val startupDeferred = it.init(context)
        startupDeferred.await()
    }
}

/**
 * The result of [startup], read as [T] (e.g. the interface its result implements).
 */
suspend fun <T> get(startup: Startup<out T>): T = startup.get()
