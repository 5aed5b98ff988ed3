/*
 * Plays the remote terminal on a local NanoWSD WebSocket, where the handshake URI picks the
 * display or payment path. On the payment path the first message of a connection is decoded as the
 * payment and every later one as an acknowledgement. Each acknowledgement gets a fixed
 * WaitingToDetectCard status and then [finalResponse], always under transaction id TRT-1.
 */
package com.melbetix.terminal.trt

import com.belrono.remoteterminalapi.CustomerDisplayDataRequest
import com.belrono.remoteterminalapi.CustomerDisplayResponse
import com.belrono.remoteterminalapi.MakePaymentRequest
import com.belrono.remoteterminalapi.TransactionProgressResponse
import com.belrono.remoteterminalapi.TransactionStartedAcknowledgeRequest
import com.belrono.remoteterminalapi.TransactionStatusType
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in remote terminal (TRT) on 127.0.0.1: a WebSocket server speaking the client's kotlinx
 * JSON messages. On the payment path it answers MakePaymentRequest with Started, waits for the
 * acknowledgement, sends a card status and then [finalResponse]; on the customer display path it
 * answers every display request with Success.
 */
internal class RemoteTerminalStandIn : NanoWSD("127.0.0.1", 0) {

    val paymentRequests = CopyOnWriteArrayList<MakePaymentRequest>()
    val acknowledged = CopyOnWriteArrayList<String>()
    val displayRequests = CopyOnWriteArrayList<CustomerDisplayDataRequest>()

    /** Built from the request once the transaction is acknowledged. */
    var finalResponse: (MakePaymentRequest) -> TransactionProgressResponse = { request ->
        TransactionProgressResponse.PaymentSuccess(
            TRANSACTION_ID, request.amount - (request.tip ?: java.math.BigDecimal.ZERO), request.tip,
            request.amount, request.currency
        )
    }

    val address: String get() = "127.0.0.1:$listeningPort"

    private val json = RemoteTerminalApi.JSON_INSTANCE

    init {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
    }

    override fun openWebSocket(handshake: IHTTPSession): WebSocket = object : WebSocket(handshake) {
        private var request: MakePaymentRequest? = null

        override fun onOpen() {}
        override fun onClose(code: WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {}
        override fun onPong(pong: WebSocketFrame?) {}
        override fun onException(exception: IOException?) {}

        override fun onMessage(message: WebSocketFrame) {
            val text = message.textPayload
            when (handshakeRequest.uri) {
                RemoteTerminalApi.CUSTOMER_DISPLAY_PATH -> {
                    displayRequests += json.decodeFromString(CustomerDisplayDataRequest.serializer(), text)
                    sendResponse(CustomerDisplayResponse.serializer(), CustomerDisplayResponse.Success)
                }
                RemoteTerminalApi.PAYMENT_PATH -> if (request == null) {
                    val payment = json.decodeFromString(MakePaymentRequest.serializer(), text)
                    request = payment
                    paymentRequests += payment
                    sendResponse(TransactionProgressResponse.serializer(), TransactionProgressResponse.Started(TRANSACTION_ID))
                } else {
                    acknowledged += json.decodeFromString(TransactionStartedAcknowledgeRequest.serializer(), text).transactionId
                    sendResponse(
                        TransactionProgressResponse.serializer(),
                        TransactionProgressResponse.Status(TRANSACTION_ID, TransactionStatusType.WaitingToDetectCard)
                    )
                    sendResponse(TransactionProgressResponse.serializer(), finalResponse(request!!))
                }
            }
        }

        private fun <T> sendResponse(serializer: kotlinx.serialization.KSerializer<T>, value: T) =
            send(json.encodeToString(serializer, value))
    }

    companion object {
        const val TRANSACTION_ID = "TRT-1"
    }
}
