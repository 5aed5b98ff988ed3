/*
 * Runs RemoteTerminalApi against a RemoteTerminalStandIn at the address it gives. A payment flow
 * is collected to the end, and the test checks the request the terminal saw and the transaction id
 * that was acknowledged and stored. It also checks the progress statuses and the final success.
 * finalResponse is then swapped for a failure to check the decline path, and a customer display
 * request is checked last.
 */
package com.melbetix.terminal.trt

import android.app.Application
import com.belrono.remoteterminalapi.CustomerDisplayDataRequest
import com.belrono.remoteterminalapi.CustomerDisplayItem
import com.belrono.remoteterminalapi.TransactionProgressResponse
import com.belrono.remoteterminalapi.TransactionStatusType
import java.math.BigDecimal
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Remote terminal (TRT) client: payment and customer display over the stand-in's WebSocket. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteTerminalApiTest {

    private lateinit var standIn: RemoteTerminalStandIn

    @Before
    fun setUp() {
        standIn = RemoteTerminalStandIn()
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun paymentAndCustomerDisplay() = runBlocking {
        val api = RemoteTerminalApi(standIn.address)
        val stored = mutableListOf<String>()

        // toList returns only once the flow completes, so the timeout of 120 000 ms bounds a
        // payment that never ends.
        val progress = withTimeout(120_000) {
            // The callback receives the transaction id to keep; stored is later expected to equal
            // what the terminal acknowledged.
            api.startPayment(BigDecimal("12.50"), BigDecimal("2.50"), "EUR") { stored += it }.toList()
        }

        assertEquals(BigDecimal("12.50"), standIn.paymentRequests.single().amount)
        assertEquals("EUR", standIn.paymentRequests.single().currency)
        assertEquals(listOf(RemoteTerminalStandIn.TRANSACTION_ID), standIn.acknowledged)
        assertEquals(listOf(RemoteTerminalStandIn.TRANSACTION_ID), stored)
        // Only Status events are compared, and in order: started, then waiting for a card.
        assertEquals(
            listOf(TransactionStatusType.TransactionStarted, TransactionStatusType.WaitingToDetectCard),
            progress.filterIsInstance<TransactionProgressResponse.Status>().map { it.statusType }
        )
        val success = progress.last() as TransactionProgressResponse.PaymentSuccess
        // 10.00 is the 12.50 passed first less the 2.50 passed second.
        assertEquals(BigDecimal("10.00"), success.originalAmount)

        // Swapped before the second payment, so only that payment gets the failure.
        standIn.finalResponse = { TransactionProgressResponse.PaymentFailure(RemoteTerminalStandIn.TRANSACTION_ID, "CardDeclined") }
        // The result is taken from the last element of the flow, where the final answer arrives.
        val declined = api.startPayment(BigDecimal("5"), BigDecimal.ZERO, "EUR") {}.toList().last()
        assertEquals("CardDeclined", (declined as TransactionProgressResponse.PaymentFailure).failReason)

        withTimeout(120_000) {
            api.display(
                CustomerDisplayDataRequest(
                    "EUR", "Cafe", "P-1", null, 1L, BigDecimal("12.50"), BigDecimal.ZERO,
                    listOf(CustomerDisplayItem("Coffee", BigDecimal.ONE, "pc", BigDecimal("12.50"))), null
                )
            )
        }
        assertEquals("Coffee", standIn.displayRequests.single().order!!.single().title)
        // The client's port must be the port the terminal listens on.
        assertTrue(api.port == standIn.listeningPort)
    }
}
