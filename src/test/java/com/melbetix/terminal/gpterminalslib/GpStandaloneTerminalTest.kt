/*
 * Each test drives GPTerminal over a NetworkIO socket to a GpStandInTerminal on its local port,
 * then checks two things: the packets that server recorded in received, and the response object
 * GPTerminal returns. The test installs onTask before any register is created. The handler answers
 * every task packet with the two packets that result builds: a receipt packet with subcommand
 * "00", then a result packet that echoes the task's subcommand and its 'I' field. Each register()
 * call opens a new connection, so every payment or refund runs its own session on the same server.
 * Settings changed on standIn stay in effect for every later call in the same test.
 */
package com.melbetix.terminal.gpterminalslib

import android.app.Application
import com.melbetix.terminal.gpterminalslib.io.NetworkIO
import com.melbetix.terminal.gpterminalslib.protocol.Packet
import com.melbetix.terminal.gpterminalslib.protocol.TerminalNotReadyException
import com.melbetix.terminal.gpterminalslib.standalone.CardInterface
import com.melbetix.terminal.gpterminalslib.standalone.CardPaymentResponse
import com.melbetix.terminal.gpterminalslib.standalone.CardRefundResponse
import com.melbetix.terminal.gpterminalslib.standalone.Config
import com.melbetix.terminal.gpterminalslib.standalone.ErrorResponse
import com.melbetix.terminal.gpterminalslib.standalone.GPTerminal
import com.melbetix.terminal.gpterminalslib.standalone.PrintData
import com.melbetix.terminal.gpterminalslib.standalone.PrintType
import com.melbetix.terminal.gpterminalslib.standalone.subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The GP standalone ("POST" v3) protocol of the register against a stand-in terminal on 127.0.0.1
 * (in place of the default port 20008): session, card payment and refund, printouts, errors.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class GpStandaloneTerminalTest {

    /**
     * Created before each test and closed after it, so recorded packets and changed settings never
     * carry over into another test.
     */
    private lateinit var standIn: GpStandInTerminal

    @Before
    fun setUp() {
        standIn = GpStandInTerminal()
    }

    @After
    fun tearDown() = standIn.close()

    /**
     * The payment test expects "POS-1" back as the request's header sourceId, so the first Config
     * argument ends up there.
     */
    private fun register() = GPTerminal(NetworkIO("127.0.0.1", standIn.port).open(), Config("POS-1", "T-1"))

    /** Receipt info packet, then the task's result. */
    private fun GpStandInTerminal.result(request: Packet, code: Int, fields: Map<Char, String>) = listOf(
        reply(request, '2', "00", mapOf('P' to "Receipt\\nVISA", 'x' to "C")),
        reply(
            request, '1', request.header.subCommand,
            mapOf('r' to code.toString(), 'R' to code.toString().padStart(4, '0'), 'm' to if (code == 0) "Approved" else "Declined",
                'I' to request.data.fields.getValue('I')) + fields
        )
    )

    /**
     * Payment and refund run on two separate connections but on one server, so received keeps the
     * packets of both sessions.
     */
    @Test
    fun cardPaymentAndRefund() {
        // The handler branches on the subcommand: "CP" gets AUTH-1 and echoes the amount field
        // 'C'; every other subcommand, here "CR", gets REF-1. With code 0, result sends r "0", R
        // "0000" and m "Approved".
        standIn.onTask = { request ->
            when (request.header.subCommand) {
                "CP" -> result(request, 0, mapOf('F' to "AUTH-1", 'O' to "P", 'k' to "3", 'C' to request.data.fields.getValue('C'), 'B' to "411111", 'b' to "VISA"))
                else -> result(request, 0, mapOf('F' to "REF-1", 'O' to "P", 'k' to "2", 'B' to "411111"))
            }
        }
        val terminal = register()
        val prints = mutableListOf<PrintData>()
        // Subscribing before the payment is required, because the receipt packet arrives while
        // cardPayment is still running; exactly one CUSTOMER printout is expected from it.
        terminal.liveStream.subscribe<PrintData>(GPTerminal.STREAM_PRINT) { prints += it }

        // cardPayment returns the finished response directly, so by the next line the whole
        // session, including its end, has already been sent.
        val payment = terminal.cardPayment(12345) as CardPaymentResponse

        // single requires exactly one packet with command '0' in the session; session start and
        // end ('E') use other commands.
        val request = standIn.received.single { it.header.command == '0' }
        assertEquals("CP", request.header.subCommand)
        assertEquals("12345", request.data.fields['C'])
        assertEquals("POS-1", request.header.sourceId)
        assertEquals(0, payment.overallResult)
        assertEquals("AUTH-1", payment.transactionId)
        assertEquals(12345, payment.amount)
        // The payment answer has 'k' set to "3", and the test expects that to become
        // CardInterface.CTLS.
        assertEquals(CardInterface.CTLS, payment.cardInterface)
        assertEquals("VISA", payment.cardBrand)
        assertEquals(listOf(PrintType.CUSTOMER), prints.map { it.type })
        assertTrue("session ended", standIn.received.any { it.header.command == 'E' })

        // The refund passes null as its second argument and the original transaction id as its
        // third; the id is expected in field 'F'. Because received still holds the payment
        // session, last picks this session's task.
        val refund = register().cardRefund(500, null, "AUTH-1") as CardRefundResponse
        val refundRequest = standIn.received.last { it.header.command == '0' }
        assertEquals("CR", refundRequest.header.subCommand)
        assertEquals("AUTH-1", refundRequest.data.fields['F'])
        assertEquals("REF-1", refund.transactionId)
    }

    /**
     * The three cases share one server, and each setting stays in place for the cases after it.
     */
    @Test
    fun declinedRefusedAndBusy() {
        // Code 1006 is sent as r "1006", R "1006" and m "Declined"; the response is expected to
        // keep 1006 as overallResult and the text as message.
        standIn.onTask = { request -> result(request, 1006, emptyMap()) }
        val declined = register().cardPayment(100) as CardPaymentResponse
        assertEquals(1006, declined.overallResult)
        assertEquals("Declined", declined.message)

        // A refused session start comes back as a returned ErrorResponse with the message
        // "Session", not as a thrown exception.
        standIn.sessionStartCode = "1500"
        val refused = register().cardPayment(100)
        assertTrue(refused is ErrorResponse)
        assertEquals("Session", refused.message)

        // sessionStartCode is still "1500" at this point. The test still expects
        // TerminalNotReadyException rather than the "Session" error, so the enqAnswer reply must
        // be handled before the session start.
        standIn.enqAnswer = 27
        val busy = register().cardPayment(100) as ErrorResponse
        assertTrue(busy.exception is TerminalNotReadyException)
    }
}
