/*
 * The card payment tests run an ECR-EFT terminal on localhost, scripted by a lambda that answers
 * each packet it receives. A T1 gets a T2 identity reply. An S1 sale gets an I1 progress message
 * followed by an S2 result, which is approved only below 100000 in GrossSalesAmount. setUp pairs
 * that terminal through TerminalViewModel on a worker thread. pay builds the PayDataStorage and
 * runs PaymentExecutorFactory on a worker, then idles until Checkout has recorded a success, a
 * failure or interaction 5. The asserts then read Checkout, the packets the terminal received and
 * the PayDataStorage.
 */
package com.melbetix.storyouspay.terminal

import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.settings.terminal.TerminalViewModel
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor
import com.melbetix.storyouspay.model.checkout.PaymentExecutorFactory
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalProvider
import com.melbetix.storyouspay.model.terminal.newInstance
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.terminal.ecreft.EcrEftStandInTerminal
import com.melbetix.terminal.ecreft.TransactionStatus
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import com.melbetix.terminal.ecreft.protocol.getTextConstant
import com.melbetix.terminal.ecreft.protocol.getTextVariable
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Card payment from the app's payment path (PaymentExecutorFactory -> CardPaymentExecutor ->
 * Terminal.payWithTerminal) on an ECR-EFT terminal paired the way terminal settings pair it,
 * against the stand-in terminal on 127.0.0.1; PayOnTerminalCallback turns its answer into the
 * payment's terminal transaction and the executor's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class CardPaymentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created fresh in each setUp and closed in tearDown.
     */
    private lateinit var terminal: EcrEftStandInTerminal

    /** What the executor reports to the checkout. */
    private class Checkout : BasePaymentExecutor.ExecutionCallbacks {
        @Volatile var succeeded = false
        @Volatile var failure: Int? = null
        /**
         * Each user interaction the executor asks for, stored as its action code with its data.
         */
        val actions = CopyOnWriteArrayList<Pair<Int, List<Any?>>>()
        /**
         * Data requests the executor sends out. The decline test reads the terminalTransaction
         * states from them.
         */
        val requests = CopyOnWriteArrayList<DataRequest>()
        override fun onSuccess(psContainer: PSContainer?, payData: PayDataStorage) { succeeded = true }
        override fun onFailure(psContainer: PSContainer?, payData: PayDataStorage, reason: Int) { failure = reason }
        override fun onUserInteractionNeeded(action: Int, listener: BasePaymentExecutor.ExecutionProgressCallbacks?, vararg data: Any?) {
            actions += action to data.toList()
        }
        override fun sendDataRequest(request: DataRequest) { requests += request }
    }

    @Before
    fun setUp() {
        // The lambda maps each received packet to the packets sent back. Any other command gets no
        // answer.
        terminal = EcrEftStandInTerminal { packet ->
            when (packet.command) {
                // The T2 echoes the request's token, so the app can match the reply to its
                // request.
                PacketType.T1 -> listOf(Packet(PacketType.T2.getPacketParams(packet.token, "160", "StandIn", "EFT", "T0001")))
                PacketType.S1 -> {
                    // Amounts arrive in minor units. 123.45 is sent as 12345 and is approved,
                    // while 1500.00 is sent as 150000 and is declined.
                    val approved = packet.getNumericVariable("GrossSalesAmount") < 100_000
                    // The I1 uses its own token and carries "Insert card". The S2 echoes the
                    // sale's token and amount, with result 0 or 5, auth code AUTH-42 and the text
                    // "Approved" or "Declined".
                    listOf(
                        Packet(PacketType.I1.getPacketParams(EcrEftStandInTerminal.token(1), TransactionStatus.WaitingForCardData.value, "Insert card")),
                        Packet(
                            PacketType.S2.getPacketParams(
                                packet.token, if (approved) 0 else 5, byteArrayOf(0x12, 0x34), "AGENT", "EFT-7", "AUTH-42",
                                packet.getNumericVariable("GrossSalesAmount"), 0, "VISA", if (approved) "Approved" else "Declined"
                            )
                        )
                    )
                }
                else -> emptyList()
            }
        }
        // Paired as the terminal settings do it: the connection is checked, then the terminal stored.
        idleUntil.onWorker { TerminalViewModel(app).setupTerminal(Terminal.create(newInstance("ecreft", "ECR-EFT", terminal.address))) }
    }

    @After
    fun tearDown() = terminal.close()

    /**
     * Uses IdleUntil's default step with a 20 ms sleep between polls.
     */
    private val idleUntil = IdleUntil(sleepMs = 20)

    private fun pay(amount: String): Pair<PayDataStorage, Checkout> {
        // Session code PS-1, paid by card for the given final price.
        val payData = PayDataStorage("PS-1", hideTipsWithCardPayment = true).apply {
            paymentMethod = PaymentMethod(PaymentMethod.PAY_TYPE_CARD)
            finalPrice = Price(BigDecimal(amount))
        }
        val checkout = Checkout()
        // The executor runs on a worker thread while the test thread keeps the main looper idling.
        idleUntil.onWorker { PaymentExecutorFactory.executePayment(app, null, payData, emptyMap(), checkout) }
        // Interaction 5 is the one the decline test reads its error text from, so a decline also
        // ends this wait.
        idleUntil("payment finished") { checkout.succeeded || checkout.failure != null || checkout.actions.any { it.first == 5 } }
        return payData to checkout
    }

    @Test
    fun cardPaymentOnThePairedTerminal() {
        // setUp stored the terminal with the ecreft type, so the payment path reaches this
        // terminal.
        assertEquals("ecreft", TerminalProvider(app.getSPCProvider().deviceConfig).loadTerminal().credentials.type)

        val (payData, checkout) = pay("123.45")

        assertTrue(checkout.succeeded)
        val sale = terminal.received.single { it.command == PacketType.S1 }
        // 123.45 becomes 12345, the amount in minor units.
        assertEquals(12345, sale.getNumericVariable("GrossSalesAmount"))
        assertEquals(payData.finalPrice.currency.code, sale.getTextConstant("CurrencyCode"))
        val transaction = payData.terminalTransaction!!
        // The sale carries the app's transaction id, cut to the field's 20 characters.
        assertEquals(transaction.transactionId.take(20), sale.getTextVariable("SalesDocumentIdentifier"))
        assertEquals(120, transaction.state)
        assertEquals("AUTH-42", transaction.authCode)
        assertEquals("1234", transaction.cardNumber)
        assertEquals("AUTH-42", payData.lastTransAuthCode)
        // The terminal's display texts, from I1 and S2, are collected in transactionData.
        assertTrue(app.repProvider.terminal.transactionData.value!!.containsAll(listOf("Insert card", "Approved")))
    }

    @Test
    fun declinedPaymentIsReportedAsTerminalError() {
        // 150000 is not below 100000, so the script answers with a declined S2.
        val (_, checkout) = pay("1500.00")

        // The terminal's message goes into the translated text of its code (3004: declined).
        assertEquals(listOf<Any?>(app.getString(R.string.bank_err_3004).format("Declined")), checkout.actions.single { it.first == 5 }.second)
        // The backend hears of the started and then the failed transaction.
        val states = checkout.requests.mapNotNull { it.optParam<TerminalTransactionInfo?>("terminalTransaction", null)?.state }
        assertEquals(listOf(100, 150), states)
        assertTrue(!checkout.succeeded)
    }

    @Test
    fun zeroTotalWithDecimalsSucceedsWithoutTheTerminal() {
        // With a zero total the terminal is never contacted: no S1 reaches it and no terminal
        // transaction is recorded.
        val (payData, checkout) = pay("0.00")

        assertTrue(checkout.succeeded)
        assertEquals(emptyList<Packet>(), terminal.received.filter { it.command == PacketType.S1 })
        assertEquals(null, payData.terminalTransaction)
    }
}
