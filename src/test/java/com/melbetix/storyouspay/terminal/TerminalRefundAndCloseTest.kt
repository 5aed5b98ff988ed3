package com.melbetix.storyouspay.terminal

import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.settings.terminal.TerminalViewModel
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.newInstance
import com.melbetix.terminal.ecreft.EcrEftStandInTerminal
import com.melbetix.terminal.ecreft.protocol.Packet as EcrEftPacket
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.gpterminalslib.GpStandInTerminal
import com.melbetix.terminal.gpterminalslib.protocol.Packet
import cz.obroria.blueterm.TransactionOut
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Refund and daily close through the app's [Terminal], as the refund dialog (RefundDialogModel)
 * and the devices screen (DevicesModel) call them: a GP standalone terminal from the device config
 * refunds on the stand-in terminal; the ECR-EFT terminal's helper has no refund, close nor last
 * transaction and answers each at once without a word to the terminal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class TerminalRefundAndCloseTest {

    private val app = RuntimeEnvironment.getApplication()

    /** What the caller of a terminal operation hears back. */
    private class Answer : PosCallBack() {
        @Volatile var result: Pair<Boolean, Int>? = null
        @Volatile var transaction: TransactionOut? = null
        override fun onSuccessResponse(resultCode: Int, transactionOut: TransactionOut?) {
            result = true to resultCode
            transaction = transactionOut
        }
        override fun onErrorResponse(resultCode: Int, transactionOut: TransactionOut?) {
            result = false to resultCode
            transaction = transactionOut
        }
    }

    private val idleUntil = IdleUntil(sleepMs = 20)

    /** The paired terminal as the refund dialog gets it. */
    private fun pairedTerminal(type: String): Terminal {
        idleUntil("$type terminal loaded") { app.repProvider.deviceConfig.getTerminalLive().value?.credentials?.type == type }
        return app.repProvider.deviceConfig.getTerminalLive().value!!
    }

    /** The terminal's receipt packet, then the task's result, as a GP terminal answers a task. */
    private fun GpStandInTerminal.result(request: Packet, fields: Map<Char, String>) = listOf(
        reply(request, '2', "00", mapOf('P' to "Receipt", 'x' to "C")),
        reply(request, '1', request.header.subCommand,
            mapOf('r' to "0", 'R' to "0000", 'm' to "Approved", 'I' to request.data.fields.getValue('I')) + fields)
    )

    @Test
    fun refundOnTheGpStandaloneTerminalOfTheDeviceConfig() = GpStandInTerminal { request ->
        result(request, mapOf('F' to "REF-1", 'O' to "P", 'k' to "2", 'B' to "411111"))
    }.use { standIn ->
        // The backend's device config brings the terminal with its terminal id.
        app.repProvider.deviceConfig.setDevice(Device(JSONObject("""{"tabletId":1,"terminal":{"terminalId":"T-1",
            "type":"gpstandalone","name":"GP","networkAddress":"${standIn.address}","externalId":"T-1"}}"""), app))
        val terminal = pairedTerminal("gpstandalone")
        assertTrue(terminal.hasTerminalAbility(Terminal.ABILITY_REFUND))

        val answer = Answer()
        terminal.refundTransaction(1250, "AUTH-1", null, answer, app)
        idleUntil("refund answered") { answer.result != null }

        val refund = standIn.received.single { it.header.command == '0' }
        assertEquals("CR", refund.header.subCommand)
        assertEquals("1250", refund.data.fields['C'])
        assertEquals("AUTH-1", refund.data.fields['F'])
        assertEquals("T-1", refund.header.destinationId)
        assertEquals(true to 0, answer.result)
        assertEquals("REF-1", answer.transaction!!.authCode)
    }

    @Test
    fun ecrEftTerminalHasNoRefundCloseNorLastTransaction() = EcrEftStandInTerminal { packet ->
        if (packet.command == PacketType.T1) listOf(EcrEftPacket(PacketType.T2.getPacketParams(packet.token, "160", "StandIn", "EFT", "T0001")))
        else emptyList()
    }.use { standIn ->
        idleUntil.onWorker("paired") { TerminalViewModel(app).setupTerminal(Terminal.create(newInstance("ecreft", "ECR-EFT", standIn.address))) }
        val terminal = pairedTerminal("ecreft")
        standIn.received.clear()

        // The refund dialog refunds the bill alone: the terminal can't refund.
        assertFalse(terminal.hasTerminalAbility(Terminal.ABILITY_REFUND))
        val refund = Answer().also { terminal.refundTransaction(1250, "AUTH-1", null, it, app) }
        val close = Answer().also { terminal.doClose(it, app) }
        val last = Answer().also { terminal.getLastTransaction(it, app) }
        assertEquals(listOf(false to Int.MIN_VALUE, false to Int.MIN_VALUE, false to Int.MIN_VALUE),
            listOf(refund.result, close.result, last.result))
        Thread.sleep(200)
        assertTrue(standIn.received.isEmpty())
    }
}
