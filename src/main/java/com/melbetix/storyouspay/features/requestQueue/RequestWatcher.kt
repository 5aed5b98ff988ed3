package com.melbetix.storyouspay.features.requestQueue

import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.features.requestQueue.db.Response
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import java.io.IOException

const val SYNC_TIMEOUT = 20L * 1000L //20s

interface RequestWatcher {
    /**
     * Waits till the response to certain request in the sequence is received,
     * or request times out in current sequence (it is retried infinitely)
     * @param timeout Overall timeout in milliseconds (time measured from the call)
     * @return Response
     * @throws TimeoutCancellationException
     */
    suspend fun awaitResponse(timeout: Long = SYNC_TIMEOUT): Response

    /**
     * Waits till the request with [requestId] is sent (returns when state changes)
     */
    suspend fun awaitSynced() {
        // This suspends until true is emitted. If the flow completes first, first throws
        // NoSuchElementException.
        isSynced().first { it }
    }

    /**
     * See [awaitSynced]
     * @return Whether the request with [requestId] was sent
     */
    fun isSynced(): Flow<Boolean>
}


/**
 * T is reified so that the TypeToken keeps full generic types such as List<Foo> for parsing.
 */
suspend inline fun <reified T> RequestWatcher.await(timeout: Long = SYNC_TIMEOUT): T =
    try {
        awaitResponse(timeout)
            .let {
                when (it.code) {
                    -1 -> throw IOException()
                    // Only 200 is parsed. Other success codes such as 201 or 204 become an
                    // HttpException.
                    200 -> fromJson(it.requireBody(), object : TypeToken<T>() {})
                    else -> throw HttpException(
                        retrofit2.Response.error<Any>(
                            it.code,
                            (it.body ?: "").toResponseBody()
                        )
                    )
                }
            }
    } catch (e: Throwable) {
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        // Every failure other than cancellation of the caller is wrapped here, including timeouts,
        // HTTP errors and JSON parse errors, so callers only see NoImmediateResponseException,
        // with the original error as the cause.
        throw NoImmediateResponseException("No immediate response from API", e)
    }
