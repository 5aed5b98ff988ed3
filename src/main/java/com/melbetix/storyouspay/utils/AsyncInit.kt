/*
 * Lets callers suspend until the implementer's initJob has completed.
 */
package com.melbetix.storyouspay.utils

import kotlinx.coroutines.Job

interface AsyncInit {

    val initJob: Job

    suspend fun awaitInit() {
        initJob.join()
    }
}
