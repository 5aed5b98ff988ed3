package com.melbetix.terminal.trt

import com.belrono.remoteterminalapi.CustomerDisplayDataRequest
import com.belrono.remoteterminalapi.TransactionProgressResponse
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import java.io.IOException
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Client of a remote terminal (another device running the terminal app) over its WebSocket.
 *
 * @param address "host" or "host:port" of the remote terminal
 */
class RemoteTerminalApi(address: String) {

    val host: String = address.substringBeforeLast(':')
    val port: Int = address.substringAfterLast(':', "").toIntOrNull() ?: DEFAULT_PORT

    val timber: Timber.Tree get() = Timber.tag("RemoteTerminal")

    private fun createClient() = HttpClient(OkHttp) {
        install(WebSockets, WebSocketConverterConfigurer)
        install(Logging, LoggingConfigBlock(this@RemoteTerminalApi))
    }

    /**
     * Asks the remote terminal for a payment and emits its progress until the final response.
     * Connecting is retried only until the terminal has started the transaction, so a payment is
     * never requested twice.
     */
    fun startPayment(
        amount: BigDecimal,
        tip: BigDecimal,
        currency: String,
        onStoreTransactionId: (String) -> Unit,
    ): Flow<TransactionProgressResponse> {
        val client = createClient()
        val retryConnect = Ref.BooleanRef().apply { element = true }
        val onTransactionId = StartPaymentTransactionIdHandler(onStoreTransactionId, retryConnect)
        return channelFlow {
            var attempt = 1
            while (true) {
                try {
                    OpenWebSocketBlock(client, this@RemoteTerminalApi, PAYMENT_PATH) {
                        PaymentTransactionBlock(this@RemoteTerminalApi, amount, tip, currency, this, onTransactionId, this@channelFlow)
                            .invoke(this)
                    }.invoke(this)
                    break
                } catch (e: IOException) {
                    if (!retryConnect.element || attempt >= CONNECT_ATTEMPTS) throw e
                    timber.w(e, "Connecting to remote terminal failed, attempt $attempt")
                    attempt++
                    delay(RETRY_DELAY_MS)
                }
            }
        }.onCompletion(CloseClientOnCompletion(client))
    }

    /**
     * Shows the order on the remote terminal's customer display and waits for its answer.
     */
    suspend fun display(request: CustomerDisplayDataRequest) {
        val client = createClient()
        try {
            coroutineScope {
                OpenWebSocketBlock(client, this@RemoteTerminalApi, CUSTOMER_DISPLAY_PATH, CustomerDisplaySessionBlock(this@RemoteTerminalApi, request))
                    .invoke(this)
            }
        } catch (e: Exception) {
            timber.e(e, "Customer display request failed")
        } finally {
            client.close()
        }
    }

    companion object {
        const val DEFAULT_PORT = 8090
        const val PAYMENT_PATH = "/payment"
        const val CUSTOMER_DISPLAY_PATH = "/customer-display"
        private const val CONNECT_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 1000L

        val JSON_INSTANCE = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }
}
