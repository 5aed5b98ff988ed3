/*
 * Bridges the EPOS callback interface to coroutines. awaitResponse stores a continuation under a
 * request id and then runs the block that sends the request. onResponse resumes whichever
 * continuation matches the response's requestId. A response with no waiting continuation is logged
 * and emitted on responseFlow instead. The continuation map is shared by both paths, which is why
 * it is a ConcurrentHashMap.
 */
package com.melbetix.terminal.teya.payments

import co.braveno.epos.integrationlib.EposResponseListener
import co.braveno.epos.models.response.ResponseModel
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

@OptIn(DelicateCoroutinesApi::class)
class SuspendResponseListener : EposResponseListener {
    private val continuations = ConcurrentHashMap<String, Continuation<ResponseModel>>()
    /**
     * Keeps the last 5 unmatched responses, so a collector that subscribes late still receives
     * them.
     */
    internal val responseFlow = MutableSharedFlow<ResponseModel>(replay = 5)

    override fun onResponse(response: ResponseModel) {
        // remove rather than get means a continuation is resumed at most once; a duplicate
        // response with the same requestId falls to the unmatched branch.
        val cont = continuations.remove(response.requestId)
        if (cont != null) {
            cont.resume(response)
        } else {
            // emit is a suspend function and onResponse is not, so logging and emitting run in a
            // launched coroutine.
            GlobalScope.launch {
                Timber.tagged().w(
                    "Received unexpected response (%s) %s, listeners: %s",
                    this@SuspendResponseListener.hashCode(),
                    response,
                    continuations.keys,
                )
                responseFlow.emit(response)
            }
        }
    }

    private fun addResponseContinuation(
        requestId: String,
        cont: Continuation<ResponseModel>,
    ) {
        Timber.tagged().i("Adding request continuation (${hashCode()}) $requestId")
        continuations[requestId] = cont
    }

    private fun removeResponseContinuation(requestId: String) {
        Timber.tagged().i("Removing request continuation (${hashCode()}) $requestId")
        continuations.remove(requestId)
    }

    internal suspend fun awaitResponse(
        requestId: String,
        block: ((Continuation<ResponseModel>) -> Unit),
    ): ResponseModel {
        try {
            // The continuation is registered before block runs, so a response that arrives while
            // block is still running still finds it.
            return suspendCancellableCoroutine { cont ->
                addResponseContinuation(requestId, cont)
                block(cont)
            }
        } catch (e: Throwable) {
            // A successful response already removed its continuation in onResponse
            removeResponseContinuation(requestId)
            throw e
        }
    }
}
