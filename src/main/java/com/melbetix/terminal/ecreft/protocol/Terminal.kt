/*
 * Runs the serial exchange with a payment terminal. Single ACK, NAK or ESC bytes come back as
 * Ints, and STX-framed packets are LRC-checked and decoded into Packets. A caller starts with
 * getCommandResult or readNext, which sends a packet and waits in readResponse. Each incoming
 * packet is ACKed and routed by the first letter of its command name to a factory that builds the
 * reply, and that reply goes out through readNext again, so a chain of terminal requests is
 * answered recursively until a packet needing no reply is returned. lastCommand, nakCount and
 * lastAcked carry resend and duplicate-detection state across these nested calls.
 */
package com.melbetix.terminal.ecreft.protocol

import com.melbetix.terminal.ecreft.Config
import com.melbetix.terminal.ecreft.EventData
import com.melbetix.terminal.ecreft.io.IO
import com.melbetix.terminal.ecreft.protocol.PacketType as PT
import com.melbetix.terminal.ecreft.protocol.factories.InputPacketFactory
import com.melbetix.terminal.ecreft.protocol.factories.PacketFactory
import com.melbetix.terminal.ecreft.protocol.factories.PrintPacketFactory
import com.melbetix.terminal.ecreft.protocol.factories.SecurityPacketFactory
import com.melbetix.terminal.ecreft.protocol.factories.TransactionPacketFactory
import com.melbetix.terminal.ecreft.protocol.factories.UtilityPacketFactory
import dev.shreyaspatil.livestream.LiveStream
import java.io.InputStream
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * The handshake state lives in plain vars with no locking, so overlapping calls on one instance
 * would share and overwrite it.
 */
internal class Terminal(private val liveStream: LiveStream<EventData>, private val io: IO, private val config: Config) {

    private val printPacketFactory = PrintPacketFactory(config)
    private val inputPacketFactory = InputPacketFactory(liveStream)
    private val utilityPacketFactory = UtilityPacketFactory(config)
    private val securityPacketFactory = SecurityPacketFactory()
    /**
     * Unlike the other factories this one is public, so callers can reach it directly.
     */
    val transactionPacketFactory = TransactionPacketFactory(config, liveStream)

    /**
     * Picks the level logCommunication uses: info when set, verbose otherwise.
     */
    var detailedLogging: Boolean = false

    /**
     * Token of the packet most recently ACKed, which readResponse uses to spot retransmissions;
     * readNext clears it and so does an I1 packet.
     */
    private var lastAcked: BinaryVariable? = null
    /**
     * Set only by getCommandResult and handed to afterEachIntReceived with every control byte read
     * in readResponse.
     */
    private var originalCommand: Packet? = null

    /**
     * Loops until it gets an ACK, NAK or ESC, which it returns as an Int, or a decoded Packet;
     * other bytes are skipped. On end of stream the counter is checked before it is raised, so
     * reads of -1 give counts 0, 1 and 2 with a reset each time, and the fourth in a row throws.
     * Any other byte sets the count back to zero.
     */
    suspend fun readFromStream(): Any {
        var reconnectCounter = 0

        while (true) {
            // a failed read is treated as NAK
            val received = try {
                // Since the read error becomes a NAK, handleIntResponse resends the last command.
                io.inputStream.read()
            } catch (e: Throwable) {
                ASCII_NAK
            }

            logCommunication("RX: " + TerminalException.readable(received))

            // 27 signals a busy terminal
            if (listOf(ASCII_ACK, ASCII_NAK, ESC).contains(received)) {
                return received
            }

            // STX starts a packet
            if (STX == received) {
                // The STX byte itself is not passed on; readOnePacket reads from the byte after
                // it.
                val packet = PacketFactory.create(readOnePacket(io.inputStream))
                logCommunication("RX decoded: $packet")
                return packet
            }

            if (received == -1) {
                checkReconnectCounter(reconnectCounter)
                reconnectCounter += 1
                delay(NO_INPUT_DELAY)
                try {
                    // Reset failures are swallowed and the loop keeps reading.
                    io.reset()
                } catch (e: Throwable) {}
            } else {
                reconnectCounter = 0
            }

            try {
                // Waiting while nothing is buffered keeps the loop from spinning; an error from
                // available() is ignored.
                if (io.inputStream.available() <= 0) {
                    delay(NO_INPUT_DELAY)
                }
            } catch (e: Throwable) {}
        }
    }

    private fun checkReconnectCounter(reconnectCounter: Int) {
        if (reconnectCounter >= MAX_RECONNECT_RETRIES) {
            throw TerminalException("Connection closed")
        }
    }

    /**
     * Holds either a Packet or an Int control byte, whichever was sent last, so a NAK resends
     * exactly that.
     */
    private var lastCommand: Any? = null

    /**
     * Starts at 1, not 0, which limits how many resends handleIntResponse allows.
     */
    private var nakCount = 1

    /**
     * Gathers payload bytes up to the first ETX, ACK or NAK. The stop byte is left out of the
     * returned string but included in the LRC, and the byte after it is read as the LRC.
     */
    private fun readOnePacket(stream: InputStream): String {
        val bytes = mutableListOf<Byte>()

        while (true) {
            val byte = stream.read()
            val isStopByte = STOP_BYTES.contains(byte)
            if (!isStopByte) {
                bytes.add(byte.toByte())
            }

            // Throws on the 4001st byte collected without a stop byte.
            if (bytes.size > MAX_PACKET_LENGTH) {
                throw TerminalException("No stop byte found")
            }

            if (isStopByte) {
                val readables = bytes.map { TerminalException.readable(it) }
                val data = String(bytes.toByteArray(), ENCODING)
                logCommunication("RX: " + readables + "\n" + "RX readable: " + data)

                // The LRC covers the payload plus the stop byte, not the STX.
                assertLrc(io.inputStream, getLrc(data + byte.toChar()))

                return String(bytes.toByteArray(), ENCODING)
            }
        }
    }

    private fun assertLrc(stream: InputStream, packetLrc: Byte) {
        // The LRC byte is read as it arrives. End of stream gives 0xFF, so a missing LRC fails
        // unless the computed one is also 0xFF.
        val incomingLrc = stream.read().toByte()

        if (packetLrc != incomingLrc) {
            // Not caught in this class, so it leaves readFromStream and the calling read.
            throw PacketFormatException("Wrong LRC, packet: " + TerminalException.readable(packetLrc) + ", incoming: " + TerminalException.readable(incomingLrc))
        }
    }

    suspend fun send(packet: Packet) {
        // Any command whose name does not start with T is refused until a protocol version has
        // been set.
        checkSupportedProtocol(packet)
        utilityPacketFactory.checkAvailability()

        // Recorded before writing so that a NAK for this packet can resend it.
        lastCommand = packet

        logCommunication("TX: " + packet)

        val encrypted = packet.command.encryptable && SecurityEngine.hasKey()
        // The flag is set before toByteArray is called, so serialising sees it.
        packet.encrypted = encrypted

        io.write(packet.toByteArray())
    }

    fun send(command: Int) {
        // Control bytes also become lastCommand, so a NAK after an ACK resends the ACK.
        lastCommand = command

        logCommunication("TX: $command")

        io.write(command)
    }

    suspend fun readNext(command: Packet): Packet {
        // Clearing this first means the answer to this command can never be taken for a
        // retransmission.
        resetLastAcked()
        send(command)
        return readResponse()
    }

    suspend fun readResponse(): Packet {
        // Waiting for a full packet uses the two-minute timeout, unlike the one-second wait in
        // readLastResponse.
        io.timeout = TIMEOUT_PACKET
        val packet = readFromStream()

        if (packet is Int) {
            // Returns only on ACK; a NAK within the limit resends, and anything else throws. If
            // the factory gives back no packet, reading starts again.
            handleIntResponse(packet)
            return utilityPacketFactory.afterEachIntReceived(packet, originalCommand) ?: readResponse()
        }

        val packetReceived = packet as Packet

        // A packet carrying the token just acknowledged is a retransmission. It is acknowledged
        // again and skipped, and reading continues.
        return if (lastAcked == packetReceived.token) {
            send(ASCII_ACK)
            readResponse()
        } else {
            handlePacketResponse(packetReceived)
        }
    }

    private fun resetLastAcked() {
        lastAcked = null
    }

    /**
     * Sends and waits only for the handshake byte, not for a reply packet.
     */
    private suspend fun sendLast(command: Packet): Int {
        send(command)
        return readLastResponse()
    }

    private fun checkSupportedProtocol(command: Packet) {
        if (!command.command.name.startsWith("T") && config.device.currentProtocolVersion == PROTOCOL_VERSION_NONE) {
            throw TerminalException("Unsupported protocol version")
        }
    }

    private suspend fun readLastResponse(): Int {
        // Loops while handleIntResponse reports a resend, so it only returns once an ACK is read.
        io.timeout = TIMEOUT_ACK
        var received = readFromStream()

        while (handleIntResponse(received as Int)) {
            io.timeout = TIMEOUT_ACK
            received = readFromStream()
        }

        return received
    }

    /**
     * Returns false on ACK and true after a resend, and throws TerminalBusyException on ESC.
     */
    private suspend fun handleIntResponse(received: Int): Boolean {
        when (received) {
            ASCII_ACK -> {
                nakCount = 1
                return false
            }
            ASCII_NAK -> {
                // Trace with MAX_NAK_COUNT 3: a NAK at count 1 resends and moves to 2, a NAK at 2
                // resends and moves to 3, and a NAK at 3 falls through to the exception, so two
                // resends in all.
                if (nakCount < MAX_NAK_COUNT) {
                    nakCount++
                    Timber.i("EcrEftTerminal %s", "Retrying the last command")
                    val lastCommand = lastCommand
                    if (lastCommand is Int) {
                        send(lastCommand)
                    } else {
                        send(lastCommand as Packet)
                    }
                    return true
                }
            }
            ESC -> {
                throw TerminalBusyException()
            }
        }

        // Reached only by a NAK once the resend limit is used up.
        throw TooManyRetriesException(nakCount, received)
    }

    private suspend fun handlePacketResponse(packet: Packet): Packet {
        // Any good packet ends the NAK run.
        nakCount = 1
        send(ASCII_ACK)

        // Stored after the ACK is sent, so a repeat of this packet in readResponse is ACKed again
        // and skipped.
        lastAcked = packet.token

        utilityPacketFactory.afterEachAckSent()

        // Commands with no handler, including unknown ones, are returned to the caller unchanged.
        return when {
            packet.command.name.startsWith("T") || packet.command.name.startsWith("L") -> handleUtilityPacket(packet)
            packet.command.name.startsWith("D") -> handlePrintPacket(packet)
            packet.command.name.startsWith("K") -> handleInputRequestPacket(packet)
            packet.command.name.startsWith("I") -> handleTransactionPacket(packet)
            packet.command.name.startsWith("B") -> handleSecurityPacket(packet)
            else -> packet
        }
    }

    private suspend fun handleTransactionPacket(packet: Packet): Packet {
        return when (packet.command) {
            // I1 only carries information. It is passed to the factory, lastAcked is cleared and
            // reading goes on for the real result.
            PT.I1 -> {
                transactionPacketFactory.receiveInfo(packet)
                resetLastAcked()
                readResponse()
            }
            else -> packet
        }
    }

    private suspend fun handleUtilityPacket(packet: Packet): Packet {
        return when (packet.command) {
            PT.T1 -> readNext(utilityPacketFactory.testResponse(packet))
            // When the factory has no reply to send, the T2 packet itself becomes the result.
            PT.T2 -> utilityPacketFactory.requestSupportedProtocols(packet)?.let { readNext(it) } ?: packet
            PT.T3 -> readNext(utilityPacketFactory.listSupportedProtocols(packet))
            PT.T4 -> {
                // T4 ends negotiation: the chosen T5 is sent, and the T4 is returned once the
                // terminal ACKs.
                finishProtocolNegotiation(packet)
                packet
            }
            // T5 and L1 only change local state, then the next packet is awaited.
            PT.T5 -> runAndReadResponse { utilityPacketFactory.setProtocolVersion(packet) }
            PT.L1 -> runAndReadResponse { utilityPacketFactory.startUnavailability(packet) }
            else -> packet
        }
    }

    private suspend fun handleSecurityPacket(packet: Packet): Packet {
        when (packet.command) {
            PT.B2 -> return readNext(securityPacketFactory.sendWorkingKey(packet))
            // B4 is only confirmed; nothing is sent back beyond the ACK.
            PT.B4 -> securityPacketFactory.confirmWorkingKey(packet)
            else -> {}
        }
        return packet
    }

    private suspend fun runAndReadResponse(call: () -> Unit): Packet {
        call()
        return readResponse()
    }

    /**
     * The selected version is applied locally only after the terminal acknowledges the T5. A NAK
     * past the limit or an ESC throws first.
     */
    private suspend fun finishProtocolNegotiation(t4packet: Packet) {
        val t5packet = utilityPacketFactory.selectSupportedProtocol(t4packet)
        val ack = sendLast(t5packet)

        if (ack == ASCII_ACK) {
            utilityPacketFactory.setProtocolVersion(t5packet)
        }
    }

    private suspend fun handlePrintPacket(packet: Packet): Packet {
        return when (packet.command) {
            PT.D4 -> readNext(utilityPacketFactory.deviceParameters(packet))
            PT.D1 -> readNext(printPacketFactory.printStatus(packet))
            PT.D2 -> readNext(printPacketFactory.openPrint(packet))
            PT.D6 -> readNext(printPacketFactory.receivePrint(packet))
            // The finish reply is built, and the gathered print lines are flushed to liveStream
            // before the reply is sent.
            PT.D3 -> readNext(printPacketFactory.finishPrint(packet).also { printPacketFactory.flushPrints(liveStream) })
            else -> packet
        }
    }

    private suspend fun handleInputRequestPacket(packet: Packet): Packet {
        return when (packet.command) {
            PT.K1 -> readNext(inputPacketFactory.inputStatus(packet))
            PT.K2 -> readNext(inputPacketFactory.interruptInputRequest(packet))
            PT.K3 -> readNext(inputPacketFactory.receiveInputMessage(packet))
            PT.K4 -> readNext(inputPacketFactory.receiveInputQuestion(packet))
            PT.K5 -> readNext(inputPacketFactory.receiveInputSingleOption(packet))
            PT.K6 -> readNext(inputPacketFactory.receiveInputMultiOption(packet))
            PT.K7 -> readNext(inputPacketFactory.receiveInputText(packet))
            else -> packet
        }
    }

    private fun logCommunication(message: String) {
        if (detailedLogging) {
            Timber.i("EcrEftTerminal %s", message)
        } else {
            Timber.v("EcrEftTerminal %s", message)
        }
    }

    /**
     * Main entry point. It records the command so that control bytes read later can be related to
     * it in afterEachIntReceived.
     */
    suspend fun getCommandResult(packet: Packet): Packet {
        originalCommand = packet

        return readNext(packet)
    }

    companion object {
        /**
         * Any of these bytes ends a packet in readOnePacket.
         */
        val STOP_BYTES = listOf(ASCII_ETX, ASCII_ACK, ASCII_NAK)

        const val NO_INPUT_DELAY = 100L // ms

        const val MAX_RECONNECT_RETRIES = 3

        const val TIMEOUT_ACK = 1000 // ms

        /**
         * 120000 ms, used while waiting for a whole packet.
         */
        const val TIMEOUT_PACKET = 2 * 60 * 1000 // ms

        const val MAX_NAK_COUNT = 3

        /**
         * The largest number of payload bytes allowed before a stop byte.
         */
        const val MAX_PACKET_LENGTH = 4000
    }
}
