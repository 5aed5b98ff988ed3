/*
 * Bridges coroutines to callback-style callers: each helper launches in a new
 * CoroutineProviderScope, or in a scope built from its IO context, and returns the Job.
 */
package com.melbetix.storyouspay.extensions

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

fun <T> launch(onIOBlock: suspend () -> T, onMainBlock: (T) -> Unit): Job = CoroutineProviderScope().launch {
    // withContext suspends until the IO work ends, then resumes in the launching context for
    // onMainBlock.
    val data = withContext(getProvider().IO) { onIOBlock() }
    onMainBlock(data)
}

fun <T> launchCatching(onIOBlock: suspend () -> T, onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit): Job = CoroutineProviderScope().launch {
    // runCatching catches any Throwable, cancellation included, so errors reach onFailure instead
    // of the scope.
    withContext(getProvider().IO) { runCatching { onIOBlock() } }.fold(onSuccess, onFailure)
}

fun launchOnIO(onIOBlock: (CoroutineScope) -> Unit): Job =
    CoroutineScope(CoroutineProviderScope().getProvider().IO).launch { onIOBlock(this) }

fun launchOnIOSuspend(onIOBlock: suspend () -> Unit): Job =
    CoroutineProviderScope().run { launch(getProvider().IO) { onIOBlock() } }

/**
 * Blocks the calling thread until onMainBlock returns.
 */
fun <T> runBlockingOnMain(onMainBlock: () -> T): T
        = runBlocking(Dispatchers.Main.immediate) { onMainBlock() }
