/*
 * Tracks one request through its sequence's flow of state lists, which it reuses as its own Flow,
 * so both waiting methods collect that same stream.
 */
package com.melbetix.storyouspay.features.requestQueue

import com.melbetix.storyouspay.features.requestQueue.db.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeout

internal class RequestWatcherImpl(
    private val requestId: Long,
    sequenceStateFlow: Flow<List<State>>
) : RequestWatcher, Flow<List<State>> by sequenceStateFlow {

    /**
     * Throws TimeoutCancellationException if no emitted list has any state with a response within
     * timeout milliseconds.
     */
    override suspend fun awaitResponse(timeout: Long) =
        withTimeout(timeout) {
            map { states -> //response of the first state in the sequence that has one, or null
                states.firstOrNull { it.response != null }.let {
                    if (it?.response?.code == 200 && it.request.id == requestId) {
                        it.response
                    } else {
                        it?.response
                    }
                }
            }
                .filterNotNull().first()
        }

    /**
     * True only when requestId's state holds a 200 response; a missing state yields false.
     */
    override fun isSynced(): Flow<Boolean> =
        map { list -> (list.firstOrNull { it.request.id == requestId })?.response?.code == 200 }

}
