package com.melbetix.terminal.poslink

import com.melbetix.terminal.poslink.api.Status
import com.melbetix.terminal.poslink.api.TransactionType
import com.melbetix.terminal.poslink.config.PosLinkConfiguration
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The POS Link API as ApiBuilder builds it, against a stand-in of the service on 127.0.0.1. */
class PosLinkApiTest {

    @Test
    fun searchSendsItsFiltersInTheQuery() {
        val requests = CopyOnWriteArrayList<String>()
        // Port 0 lets the system choose a free port, which is read back through listeningPort.
        val service = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response {
                requests += "${session.method} ${session.uri}?${session.queryParameterString}"
                return newFixedLengthResponse(Response.Status.OK, "application/json", """{"payment_requests":[]}""")
            }
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        try {
            val api = ApiBuilder.build(object : PosLinkConfiguration {
                override val apiUrl = "http://127.0.0.1:${service.listeningPort}/"
                override val connectTimeout = 10.seconds
                override val writeTimeout = 10.seconds
                override val readTimeout = 10.seconds
            }, false) { "token" }
            val found = runBlocking { api.searchPaymentRequests("s1", "t1", Status.SUCCESSFUL, TransactionType.SALE) }
            assertEquals(0, found.paymentStatuses.size)
            // The query is compared as one string, so its parameter order must be exactly store,
            // terminal, status, transaction type.
            assertEquals(
                listOf("GET /pos-link/v1/payment-requests?store_id=s1&terminal_id=t1&status=SUCCESSFUL&transaction_type=SALE"),
                requests
            )
        } finally {
            // Stopped in finally so the port is freed even when an assert fails.
            service.stop()
        }
    }
}
