/*
 * Runs a suspend block on the current thread, blocking until done, and rethrows any failure.
 */
package com.melbetix.storyouspay.features.offline

import kotlinx.coroutines.runBlocking

fun <T> runBlockingCatching(block: suspend () -> T): T {
    return runBlocking { runCatching { block() } }.getOrThrow()
}
