/*
 * Opens a WebSocket to the api's host and port at the given path and runs the supplied session
 * block inside it.
 */
package com.melbetix.terminal.trt

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import kotlinx.coroutines.CoroutineScope

internal class OpenWebSocketBlock constructor(
    private val client: HttpClient,
    private val api: RemoteTerminalApi,
    private val url: String,
    private val block: suspend DefaultClientWebSocketSession.() -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; the call suspends until block returns, after which Ktor
        // closes the session.
        client.webSocket(host = api.host, port = api.port, path = url, block = block)
    }
}
