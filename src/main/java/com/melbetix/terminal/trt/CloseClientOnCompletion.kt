/*
 * Closes the given HTTP client once a flow of transaction progress responses completes.
 */
package com.melbetix.terminal.trt

import com.belrono.remoteterminalapi.TransactionProgressResponse
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.FlowCollector

internal class CloseClientOnCompletion(private val client: HttpClient) :
    suspend (FlowCollector<TransactionProgressResponse>, Throwable?) -> Unit {
    /**
     * The collector and cause are ignored, so the client closes whether the flow ended normally or
     * failed.
     */
    override suspend fun invoke(collector: FlowCollector<TransactionProgressResponse>, cause: Throwable?) {
        client.close()
    }
}
