/*
 * Drives one payment over an open WebSocket session: it sends a MakePaymentRequest, then reads
 * TransactionProgressResponse messages and forwards each one to the producer flow. A Started
 * message stores its transaction id through the callback and is acknowledged to the terminal. It
 * is then forwarded as a TransactionStarted status rather than as itself. Reading continues while
 * messages are Started or Status; any other type is forwarded and ends the loop.
 */
package com.melbetix.terminal.trt

import com.belrono.remoteterminalapi.MakePaymentRequest
import com.belrono.remoteterminalapi.TransactionProgressResponse
import com.belrono.remoteterminalapi.TransactionStartedAcknowledgeRequest
import com.belrono.remoteterminalapi.TransactionStatusType
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.receiveDeserialized
import io.ktor.client.plugins.websocket.sendSerialized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import java.math.BigDecimal

internal class PaymentTransactionBlock(
    private val api: RemoteTerminalApi,
    private val amount: BigDecimal,
    private val tip: BigDecimal,
    private val currency: String,
    private val session: DefaultClientWebSocketSession,
    private val onStoreTransactionId: (String) -> Unit,
    private val flow: ProducerScope<TransactionProgressResponse>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        api.timber.i("Make terminal payment request: $amount/$tip $currency")
        session.sendSerialized(MakePaymentRequest(amount, tip, currency))

        // The first response is read before the loop, so each iteration handles a message that has
        // already been received.
        var response = session.receiveDeserialized<TransactionProgressResponse>()
        while (true) {
            if (response is TransactionProgressResponse.Started) {
                // The id is stored before the acknowledgement, so it is kept even if that send
                // throws.
                onStoreTransactionId(response.transactionId)

                api.timber.i("Acknowledging terminal payment transaction: ${response.transactionId}")
                session.sendSerialized(TransactionStartedAcknowledgeRequest(response.transactionId))
                flow.send(
                    TransactionProgressResponse.Status(
                        response.transactionId,
                        TransactionStatusType.TransactionStarted
                    )
                )
            } else {
                api.timber.i("Received terminal response: $response")
                flow.send(response)
            }

            // Keep reading while the transaction is still in progress
            if (response is TransactionProgressResponse.Started || response is TransactionProgressResponse.Status) {
                response = session.receiveDeserialized()
            } else {
                // For example, Started, Status, then another type sends three items to the flow
                // and returns without closing it.
                break
            }
        }
    }
}
