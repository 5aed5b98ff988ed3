/*
 * Exchanges framed packets and single control codes with a device over GpIO: a command is sent,
 * then replies are read, each packet is acknowledged, and a NAK makes the last item be resent
 * until a limit is reached. Frames of STX, header, data, ETX and LRC are parsed and checked in
 * readFromStream. Packets with command '1' and subcommand "RR", '2' (info) and '3' (input) are
 * handled and reading goes on until another packet arrives as the result. Input requests go to the
 * LiveStream with callbacks that reply once through the handler set by onInputRequestFinished. All
 * calls share lastCommand and nakCount for the resend logic.
 */
package com.melbetix.terminal.gpterminalslib.protocol

import com.melbetix.terminal.gpterminalslib.io.GpIO
import com.melbetix.terminal.gpterminalslib.protocol.GPTerminalException.Companion.readable
import com.melbetix.terminal.gpterminalslib.protocol.constants.ACK
import com.melbetix.terminal.gpterminalslib.protocol.constants.ESC
import com.melbetix.terminal.gpterminalslib.protocol.constants.ETX
import com.melbetix.terminal.gpterminalslib.protocol.constants.NAK
import com.melbetix.terminal.gpterminalslib.protocol.constants.STX
import com.melbetix.terminal.gpterminalslib.standalone.DisplayData
import com.melbetix.terminal.gpterminalslib.standalone.EventData
import com.melbetix.terminal.gpterminalslib.standalone.InputDevice
import com.melbetix.terminal.gpterminalslib.standalone.InputOptionsRequestData
import com.melbetix.terminal.gpterminalslib.standalone.InputResponse
import com.melbetix.terminal.gpterminalslib.standalone.MessageType
import com.melbetix.terminal.gpterminalslib.standalone.PrintData
import com.melbetix.terminal.gpterminalslib.standalone.PrintType
import com.melbetix.terminal.gpterminalslib.standalone.YesNo

import dev.shreyaspatil.livestream.LiveStream

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

class Terminal(
    private val liveStream: LiveStream<EventData>,
    private val gpIO: GpIO
) {
    /**
     * When true, traffic is logged at info level; otherwise it is logged at verbose level.
     */
    var detailedLogging = false
    /**
     * Holds the last Int or Packet sent, so a NAK can resend it; an ACK clears it.
     */
    private var lastCommand: Any? = null
    /**
     * When true, the first NAK received throws instead of resending.
     */
    var abortOnFirstNak = false
    /**
     * Starts at 1 and is reset to 1 by an ACK or by any received packet; each resend after a NAK
     * raises it by one.
     */
    private var nakCount = 1
    /**
     * Called with the packet id of every packet received.
     */
    private var packetIdUpdatedHandler: (Int) -> Unit = {}

    fun onPacketIdUpdated(handler: (Int) -> Unit): Terminal {
        packetIdUpdatedHandler = handler
        return this
    }

    /**
     * The default throws, so a handler must be registered before any input request is answered.
     */
    private var inputResponseHandler: (InputResponse) -> Packet = {
        throw NoInputResponseHandlerException()
    }

    fun onInputRequestFinished(handler: (InputResponse) -> Packet): Terminal {
        inputResponseHandler = handler
        return this
    }

    /**
     * Reads response from stream
     * @throws PacketFormatException No data in stream
     * @throws WrongEtxException No ETX at the end of the data
     */
    private tailrec fun readFromStream(): Any {
        // A failed read counts as NAK, so a timeout goes through the resend path.
        val responseTo = runCatching { gpIO.read() }.getOrDefault(NAK)
        //is ack, busy (27) or nak?
        if (responseTo in listOf(ACK, ESC, NAK)) {
            return responseTo
        }
        // Only an STX starts a frame; any other value is skipped below while more data is
        // available.
        if (STX == responseTo)
        {
            // The header fixes how many data bytes follow, so it must be read before the data
            // buffer is sized.
            val packetHeader = ByteArray(PacketHeader.LEN_HEADER)
            gpIO.read(packetHeader)
            val header = PacketHeader(packetHeader)
            val packetData = ByteArray(header.dataLength)
            gpIO.read(packetData)
            val data = PacketData(packetData)
            val etx = gpIO.read()
            if (ETX != etx) {
                throw WrongEtxException(
                    "No ETX at the end of the data," +
                            "found: ${readable(etx)},$header, $data"
                )
            }
            // The LRC byte is optional on the wire; when none arrives before the read times out,
            // -1 is compared and the check fails unless the computed LRC is also -1.
            val incomingLrc = runCatching { gpIO.read() }.getOrDefault(-1)
            val packet = Packet(header, data)
            assertLrc(packet, incomingLrc.toByte())
            return packet
        }
        // An unknown byte is dropped and reading starts again; the error is raised only once the
        // stream is empty.
        val available = gpIO.available()
        if (available <= 0) {
            throw PacketFormatException("No data in stream available")
        } else {
            return readFromStream()
        }
    }

    /**
     * Checks the LRC the Packet computes against the trailing byte, so corrupted or misaligned
     * frames are rejected.
     */
    private fun assertLrc(packet: Packet, incomingLrc: Byte) {
        val computedLrc = packet.lrc
        if (computedLrc != incomingLrc) {
            throw PacketFormatException(
                "Wrong LRC, " +
                        "computedLrc: ${readable(computedLrc)}, incomingLrc: ${readable(incomingLrc)}" +
                        ", packet: $packet"
            )
        }
    }

    private fun send(command: Packet) {
        // Recording the sent value here also makes a later NAK resend an ACK sent by
        // handlePacketResponse.
        lastCommand = command
        logCommunication("TX:$command")
        gpIO.write(command)
    }

    private fun send(command: Int) {
        lastCommand = command
        logCommunication("TX:$command")
        gpIO.write(command)
    }

    fun sendAndGetResult(command: Packet): Packet {
        send(command)
        return readResponse()
    }

    /**
     * Sends a control code and waits only for an ACK-level reply, not for a result packet.
     */
    fun sendLast(control: Int): Int {
        send(control)
        return readLastResponse()
    }

    fun sendLast(command: Packet): Int {
        send(command)
        return readLastResponse()
    }

    /**
     * Uses the short ACK timeout and expects control codes only; it returns the first code that
     * does not trigger a resend.
     */
    private fun readLastResponse(): Int {
        while (true) {
            gpIO.timeout = TIMEOUT_ACK
            val responseFrom = readFromStream()
            logCommunication("RX:$responseFrom")
            updateLastPacketId(responseFrom)
            val responseCode = responseFrom as Int
            if (!handleIntResponse(responseCode)) return responseCode
        }
    }

    /**
     * Uses the long packet timeout; after a control code is handled it reads again, so it returns
     * only a packet.
     */
    private fun readResponse(): Packet {
        gpIO.timeout = TIMEOUT_PACKET
        val responseFrom = readFromStream()
        logCommunication("RX:$responseFrom")
        updateLastPacketId(responseFrom)
        return if (responseFrom is Int) {
            handleIntResponse(responseFrom)
            readResponse()
        } else {
            handlePacketResponse(responseFrom as Packet)
        }
    }

    /**
     * Returns true only when the last command was resent, which makes readLastResponse wait for
     * another reply.
     */
    private fun handleIntResponse(received: Int): Boolean {
        when {
            NAK == received && abortOnFirstNak ->
                throw GPTerminalException("Terminal fail on resend")
            ACK == received -> {
                nakCount = 1
                lastCommand = null
                return false
            }
            // With MAX_NAK_COUNT 8, nakCount goes from 1 up to 8 over seven resends; the eighth
            // NAK in a row reaches the else branch and throws.
            NAK == received && nakCount < MAX_NAK_COUNT -> {
                nakCount += 1
                Timber.i("Retrying the last command")
                // With nothing recorded, for example after an ACK cleared lastCommand, an ACK is
                // sent instead.
                when (val cmd = lastCommand) {
                    is Int -> send(cmd)
                    is Packet -> send(cmd)
                    else -> send(ACK)
                }
                return true
            }
            // terminal busy
            ESC == received -> throw TerminalBusyException()
            else -> throw TooManyRetriesException(nakCount, received)
        }
    }

    /**
     * Each packet is acknowledged before it is looked at; only packets that are not status, info
     * or input end the exchange.
     */
    private fun handlePacketResponse(packet: Packet): Packet {
        nakCount = 1
        send(ACK)
        return if (packet.header.command == '1' && packet.header.subCommand == "RR") {
            readResponse()
        } else if (packet.header.command == '2') {
            //info
            handleInfoPacket(packet)
            readResponse()
        } else if (packet.header.command == '3') {
            //input
            handleInput(packet)
            readResponse()
        } else {
            packet
        }
    }

    /**
     * 'D' carries display text and 'P' carries print text, with 'x' giving the print type and 'f'
     * the forward flag; a missing field is treated as absent.
     */
    private fun handleInfoPacket(packet: Packet) {
        val displayMessage: String? = runCatching { packet.data['D'] }.getOrNull()
        if (displayMessage != null) {
            liveStream.set("display",
                DisplayData(MessageType.TERMINAL_MESSAGE, displayMessage))
        }
        val printMessage: String? = runCatching { packet.data['P'] }.getOrNull()
        if (printMessage != null) {
            val printType: String = runCatching<String?> { packet.data['x'] }.getOrNull().orEmpty()
            // first throws if no PrintType id matches, including a missing 'x', which becomes an
            // empty string.
            val printTypeFinal = PrintType.values().first { it.id == printType }
            val forwardPos = runCatching<String?> { packet.data['f'] }.getOrNull() == YesNo.YES.id
            liveStream.set("print", PrintData(printMessage, printTypeFinal, forwardPos))
        }
    }

    /**
     * 'Z' picks the device, 'D' the title, 'V' comma-separated options and 'T' a timeout in
     * seconds that falls back to 0.
     */
    private fun handleInput(packet: Packet) {
        var selectedDevice = runCatching<String?> { packet.data['Z'] }.getOrNull().orEmpty()
        val device = InputDevice.values().first { it.id == selectedDevice }
        val inputTitle = runCatching<String?> { packet.data['D'] }.getOrNull().orEmpty()
        val inputOptions = runCatching<String?> { packet.data['V'] }.getOrNull()?.split(",").orEmpty()
        val timeout: Int = runCatching<Int?> { packet.data['T']?.toInt() }.getOrNull() ?: 0

        // Shared by respond, cancel and the timer, so only the first of them sends a reply; later
        // calls to respond or cancel throw.
        val isClosed = AtomicBoolean(false)

        val request = InputOptionsRequestData(
            device,
            inputTitle,
            inputOptions,
            timeout,
            respond =  { value ->
                if (!isClosed.compareAndSet(false, true)) throw AlreadyProcessedException()
                val inputResponseAck = inputResponseHandler(InputResponse.createOk(value))
                send(inputResponseAck)
            },
            cancel = {
                if (!isClosed.compareAndSet(false, true)) throw AlreadyProcessedException()
                send(inputResponseHandler(InputResponse.createCancelled()))
            }
        )

        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.Unconfined) {
            // T is in seconds: for example, T=30 delays 30 × 1000 = 30000 ms.
            delay(request.timeout * SECOND)
            // The timed-out reply is sent only if neither respond nor cancel has won the flag;
            // send errors are logged, and onTimeout is still called.
            if (isClosed.compareAndSet(false, true)) {
                runCatching { send(inputResponseHandler(InputResponse.createTimedOut())) }
                    .onFailure { Timber.e(it, "Error on sending timeout response to InputRequest") }
                request.onTimeout()
            }
        }

        liveStream.post("input", request)
    }

    /**
     * Control codes carry no packet id, so only packets are reported.
     */
    private fun updateLastPacketId(response: Any?) {
        if (response !is Packet) {
            return
        }
        packetIdUpdatedHandler.invoke(response.header.packetId)
    }

    private fun logCommunication(message: String) {
        if (detailedLogging) Timber.i(message)
        else Timber.v(message)
    }

    companion object {
        const val SECOND = 1000L
        /**
         * In milliseconds: 15 × 1000 = 15000 for a packet and 1000 for an ACK.
         */
        const val TIMEOUT_PACKET = 15 * SECOND.toInt()
        const val TIMEOUT_ACK = 1 * SECOND.toInt()
        const val MAX_NAK_COUNT = 8
    }
}
