/*
 * Runs one customer display exchange on an open WebSocket session: it logs the amount and
 * currency, sends the request, then waits for a single reply.
 */
package com.melbetix.terminal.trt

import com.belrono.remoteterminalapi.CustomerDisplayDataRequest
import com.belrono.remoteterminalapi.CustomerDisplayResponse
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.receiveDeserialized
import io.ktor.client.plugins.websocket.sendSerialized

internal class CustomerDisplaySessionBlock constructor(private val api: RemoteTerminalApi, private val request: CustomerDisplayDataRequest) : suspend (DefaultClientWebSocketSession) -> Unit {
    override suspend fun invoke(session: DefaultClientWebSocketSession) {
        api.timber.i("Customer display request: ${request.amountToPay} ${request.currency}")
        session.sendSerialized(request)
        // The deserialized response is read only to finish the exchange and is then discarded;
        // this suspends until one response frame arrives.
        session.receiveDeserialized<CustomerDisplayResponse>()
    }
}
