/*
 * Turns a callback-based request dispatcher into a suspending call. request takes a mutex, waits
 * on the listener for the response matching the model's request id, and sends the model from
 * inside that wait. A failed send ends the wait with SendingRequestException. Results and failures
 * are both logged before they are returned or rethrown. Subclasses supply the dispatcher, the
 * listener and the default timeout.
 */
package com.melbetix.terminal.teya.payments

import co.braveno.epos.integrationlib.EposRequestDispatcherApi
import co.braveno.epos.integrationlib.common.FailureSendingRequest
import co.braveno.epos.models.request.RequestModel
import co.braveno.epos.models.response.ResponseModel
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import timber.log.Timber

abstract class SuspendEposRequestDispatcherApi {

    abstract val api: EposRequestDispatcherApi
    abstract val listener: SuspendResponseListener

    private val mutex = Mutex()

    abstract val defaultRequestTimeout: Duration

    private fun logRequest(model: RequestModel): Unit = Timber.tagged().i("--> %s\n%s", model.requestId, model)
    private fun logResult(model: RequestModel, result: Any?): Unit = Timber.tagged().i("<-- %s\n%s", model.requestId, result)

    // Requests are sent one at a time; each waits for its response from the listener within the timeout.
    suspend fun request(
        model: RequestModel,
        timeout: Duration = defaultRequestTimeout,
    ): ResponseModel {
        // The lock is held for the whole wait, so a second caller stays suspended until the first
        // call's response, failure or timeout.
        mutex.withLock {
            return runCatching {
                // If the timeout passes, the TimeoutCancellationException is caught by
                // runCatching, logged, and rethrown by getOrThrow.
                withTimeout(timeout) {
                    listener.awaitResponse(model.requestId) { continuation ->
                        logRequest(model)
                        // A non-failure result only means the send went out; the response itself
                        // must still arrive through the listener.
                        when (val requestResult = api.request(model)) {
                            is FailureSendingRequest -> continuation.resumeWithException(SendingRequestException(requestResult))
                            else -> Unit
                        }
                    }
                }
            }.onSuccess { logResult(model, it) }
                .onFailure { logResult(model, it) }
                .getOrThrow()
        }
    }
}
