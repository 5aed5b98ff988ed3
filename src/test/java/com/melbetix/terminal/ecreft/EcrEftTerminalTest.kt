/*
 * Drives EcrEftTerminal through a NetworkIO socket to an EcrEftStandInTerminal on 127.0.0.1. In
 * each test, onPacket maps every packet the terminal receives to the packets it sends back. The
 * flags nakFirstPacket, answerWithByte and corruptLrc change how it frames its answers. received
 * and receivedEncrypted record what came in, at matching indexes. setUp deletes any SecurityEngine
 * key, so a test runs unencrypted unless it pairs through acquireKey first.
 */
package com.melbetix.terminal.ecreft

import android.app.Application
import com.melbetix.terminal.ecreft.io.NetworkIO
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketFormatException
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.SecurityEngine
import com.melbetix.terminal.ecreft.protocol.TerminalBusyException
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import com.melbetix.terminal.ecreft.protocol.getTextConstant
import com.melbetix.terminal.ecreft.protocol.getTextVariable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The ECR-EFT protocol of the register against a stand-in terminal on 127.0.0.1 (default port
 * 5002 is replaced by the stand-in's port in the address): key exchange, card payment, framing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EcrEftTerminalTest {

    private lateinit var standIn: EcrEftStandInTerminal
    /**
     * printWidth 38 is the value the D5 reply is expected to report as CPL.
     */
    private val device = DeviceConfig(version = "3018.4", deviceId = "POS-1", printWidth = 38)

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // Both engines take the context before any packet is built or encrypted.
        TokenGenerator.init(context)
        SecurityEngine.init(context)
        // Starting with no key makes declinedPaymentAndConnectionTest expect plaintext, and forces
        // keyExchangeThenEncryptedCardPayment to pair before it pays.
        SecurityEngine.deleteKey()
        // A new instance per test, so packets and flags from one test never reach the next.
        standIn = EcrEftStandInTerminal()
    }

    @After
    fun tearDown() {
        standIn.close()
        // The key lives outside this test instance, so it is removed again to keep a paired key
        // from carrying over.
        SecurityEngine.deleteKey()
    }

    /**
     * Each call opens a fresh connection. Tests make a new register for every request, including
     * right after pairing.
     */
    private fun register() = EcrEftTerminal(NetworkIO("127.0.0.1", standIn.port).open(), Config(false, device))

    /**
     * Builds an onPacket handler for a sale request s1. It replies with an I1 status on token(1),
     * then an S2 on s1's own token. The S2 echoes s1's GrossSalesAmount and carries "AUTH-42" as
     * the transaction id. A result of 0 gives "Approved"; any other value, such as 5, gives
     * "Declined".
     */
    private fun approveSale(status: TransactionStatus = TransactionStatus.WaitingForCardData, result: Int = 0) = { s1: Packet ->
        listOf(
            Packet(PacketType.I1.getPacketParams(EcrEftStandInTerminal.token(1), status.value, "Insert card")),
            Packet(
                PacketType.S2.getPacketParams(
                    s1.token, result, byteArrayOf(0x12, 0x34), "AGENT", "EFT-7", "AUTH-42",
                    s1.getNumericVariable("GrossSalesAmount"), 0, "VISA", if (result == 0) "Approved" else "Declined"
                )
            )
        )
    }

    @Test
    fun keyExchangeThenEncryptedCardPayment() = runBlocking {
        assertTrue("pairing succeeds", register().acquireKey())
        assertEquals(true, standIn.keyCheckValueValid)
        assertTrue(SecurityEngine.hasKey())

        standIn.onPacket = approveSale()
        val terminal = register()
        val infos = mutableListOf<InfoData>()
        terminal.liveStream.subscribe<InfoData>(EcrEftTerminal.STREAM_INFO) { infos += it }

        val result = terminal.cardPayment("TX-1", 12345, 12345, 0, "CZK")

        val s1 = standIn.received.single { it.command == PacketType.S1 }
        // receivedEncrypted is read at s1's index in received, so it tells whether that very
        // packet came encrypted.
        assertTrue("sale request sent encrypted", standIn.receivedEncrypted[standIn.received.indexOf(s1)])
        assertEquals(12345, s1.getNumericVariable("GrossSalesAmount"))
        assertEquals("CZK", s1.getTextConstant("CurrencyCode"))
        assertEquals("TX-1", s1.getTextVariable("SalesDocumentIdentifier"))
        assertEquals("POS-1", s1.getTextVariable("EcrIdentifier"))
        assertEquals(0, result.resultCode)
        assertEquals("AUTH-42", result.transactionIdentifier)
        assertEquals(12345, result.paidAmount)
        // The single I1 sent before the S2 must show up as exactly one InfoData on STREAM_INFO.
        assertEquals(listOf(TransactionStatus.WaitingForCardData), infos.map { it.status })
    }

    @Test
    fun declinedPaymentAndConnectionTest() = runBlocking {
        standIn.onPacket = { packet ->
            when (packet.command) {
                // The connection test is answered with a T2 on the request's own token. Every
                // other packet falls back to a sale declined with result 5.
                PacketType.T1 -> listOf(Packet(PacketType.T2.getPacketParams(packet.token, "160", "StandIn", "EFT", "T0001")))
                else -> approveSale(result = 5)(packet)
            }
        }
        assertTrue(register().connectionTest())

        val result = register().cardPayment("TX-2", 500, 500, 0, "EUR")

        assertFalse("unencrypted without a key", standIn.receivedEncrypted.any { it })
        assertEquals(5, result.resultCode)
        assertEquals("Declined", result.message)
    }

    @Test
    fun framingRules() = runBlocking {
        // NAK: the register sends the same packet again
        standIn.nakFirstPacket = true
        standIn.onPacket = approveSale()
        assertEquals(0, register().cardPayment("TX-3", 100, 100, 0, "CZK").resultCode)
        // Exactly one S1 is expected in received even though the NAK made the register send it
        // twice.
        assertEquals(1, standIn.received.count { it.command == PacketType.S1 })
        standIn.nakFirstPacket = false

        // 27: the terminal is busy
        standIn.answerWithByte = 27
        try {
            register().cardPayment("TX-4", 100, 100, 0, "CZK")
            fail("busy terminal")
        } catch (e: TerminalBusyException) {
        }

        // a wrong LRC is refused
        standIn.answerWithByte = null
        // answerWithByte is cleared first, so this case tests the LRC alone.
        standIn.corruptLrc = true
        try {
            register().cardPayment("TX-5", 100, 100, 0, "CZK")
            fail("wrong LRC")
        } catch (e: PacketFormatException) {
        }
    }

    @Test
    fun deviceParametersDuringPayment() = runBlocking {
        // D4: the terminal asks for the register's capabilities before answering the sale
        standIn.onPacket = { packet ->
            when (packet.command) {
                // Answers the sale with only a D4 on token(2). The sale stays unanswered until the
                // register's D5 arrives.
                PacketType.S1 -> listOf(Packet(PacketType.D4.getPacketParams(EcrEftStandInTerminal.token(2))))
                // Approves the first S1 received, since approveSale needs the sale's token and
                // amount, not those of the D5.
                PacketType.D5 -> approveSale()(standIn.received.first { it.command == PacketType.S1 })
                else -> emptyList()
            }
        }

        assertEquals(0, register().cardPayment("TX-6", 100, 100, 0, "CZK").resultCode)
        assertEquals(38, standIn.received.single { it.command == PacketType.D5 }.getNumericVariable("CPL"))
    }

    @Test
    fun unsetCashbackAmountsAreLeftOutOfTheSaleRequest() {
        // Built directly with no connection; the two values after "TX-7" are 100 and 100, followed
        // by 0 and the currency.
        val s1 = Packet(PacketType.S1.getPacketParams(EcrEftStandInTerminal.token(1), "S", "POS-1", "TX-7", 100, 100, 0, "CZK"))
        // the fields end with the currency, before ETX and LRC
        val frame = String(s1.toByteArray(), Charsets.ISO_8859_1)
        // dropLast(2) removes ETX and LRC, so the last field must be CZK followed by its 0x1C
        // separator, with no cashback fields after it.
        assertTrue(frame, frame.dropLast(2).endsWith("CZK\u001c"))
    }
}
