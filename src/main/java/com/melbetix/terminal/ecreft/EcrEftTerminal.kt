/*
 * Wraps a Terminal, built at construction from the given IO, the shared LiveStream and the config,
 * and sends every request through it. Each request builds a Packet of one PacketType, sends it and
 * reads the reply. The connection test and key acquisition turn any error into false, while card
 * payment maps an S2 reply into a TransactionResult and throws otherwise. The companion's init
 * sets up TokenGenerator and SecurityEngine once per process.
 */
package com.melbetix.terminal.ecreft

import android.content.Context

import com.melbetix.terminal.ecreft.io.IO
import com.melbetix.terminal.ecreft.protocol.ASCII_NAK
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType.B1
import com.melbetix.terminal.ecreft.protocol.PacketType.B4
import com.melbetix.terminal.ecreft.protocol.PacketType.D4
import com.melbetix.terminal.ecreft.protocol.PacketType.S2
import com.melbetix.terminal.ecreft.protocol.PacketType.T1
import com.melbetix.terminal.ecreft.protocol.PacketType.T2
import com.melbetix.terminal.ecreft.protocol.PacketType.T4
import com.melbetix.terminal.ecreft.protocol.SecurityEngine
import com.melbetix.terminal.ecreft.protocol.Terminal
import com.melbetix.terminal.ecreft.protocol.TerminalException
import com.melbetix.terminal.ecreft.protocol.getBinaryVariable
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import com.melbetix.terminal.ecreft.protocol.getTextVariable

import dev.shreyaspatil.livestream.LiveStream

import timber.log.Timber

class EcrEftTerminal(
    io: IO,
    private val config: Config
) {
    /**
     * This stream is handed to Terminal, so events that Terminal publishes reach whoever
     * subscribes here.
     */
    val liveStream: LiveStream<EventData> = LiveStream()

    private val writer: Terminal

    init {
        writer = Terminal(liveStream, io, config).apply {
            detailedLogging = config.detailedLogging
        }
    }

    suspend fun connectionTest(): Boolean {
        return try {
            val response = writer.getCommandResult(Packet(T1.packetParams))
            // A reply of either T2 or T4 counts as a live connection, and any other command type
            // gives false.
            response.command in listOf(T2, T4)
        } catch (ex: Throwable) {
            Timber.i(ex, LOG_FORMAT, "Connection test error")
            false
        }
    }

    @Throws(IllegalArgumentException::class)
    suspend fun cardPayment(
        transactionId: String,
        grossSalesAmount: Int,
        netSalesAmount: Int,
        vatAmount: Int,
        currencyCode: String
    ): TransactionResult {
        val packet = writer.transactionPacketFactory.startTransaction(
            transactionId,
            grossSalesAmount,
            netSalesAmount,
            vatAmount,
            currencyCode,
            0,
            0
        )

        // The reply must carry command S2, and its variables are read by name in the order
        // TransactionResult's constructor takes them.
        with(writer.readNext(packet)) {
            return if (command == S2) {
                TransactionResult(
                    getNumericVariable("ResultCode"),
                    getBinaryVariable("PaymentCardToken"),
                    getTextVariable("Agent"),
                    getTextVariable("EftIdentifier"),
                    getTextVariable("TransactionIdentifier"),
                    getNumericVariable("PaidAmount"),
                    getNumericVariable("CashbackAmountToPayout"),
                    getTextVariable("PaymentForm"),
                    getTextVariable("Message")
                )
            } else {
                // This is not caught here, so a non-S2 reply reaches the caller as a
                // TerminalException.
                throw TerminalException("Unexpected response: $this")
            }
        }
    }

    /**
     * Cancels the ongoing payment transaction.
     */
    suspend fun interruptPayment() {
        writer.send(writer.transactionPacketFactory.interruptTransaction())
    }

    /**
     * Sends NAK (21) and waits for packet response
     */
    internal suspend fun await(): Packet {
        writer.send(ASCII_NAK)
        // NAK is sent first, so the terminal is prompted before the next packet is read.
        return writer.readResponse()
    }

    fun hasKey(): Boolean = SecurityEngine.hasKey()
    fun deleteKey(): Boolean = SecurityEngine.deleteKey()

    suspend fun acquireKey(): Boolean = try {
        // The pairing request carries the protocol version (as text), manufacturer, model and id
        // from the device config.
        val response = Packet(
            B1.getPacketParams(
                config.device.currentProtocolVersion.toString(),
                config.device.deviceManufacturer,
                config.device.deviceModel,
                config.device.deviceId
            )
        )
        val resultPacket = writer.readNext(response)
        // Both conditions must hold: for example, a B4 reply with Result 1 gives false, as does
        // any non-B4 reply.
        B4 == resultPacket.command && resultPacket.getNumericVariable("Result") == 0
    } catch (ex: Throwable) {
        Timber.i(ex, LOG_FORMAT, "Terminal pairing error")
        false
    }

    suspend fun sendT1Packet() {
        // Unlike connectionTest, this sends T1 and returns without reading any reply.
        writer.send(Packet(T1.packetParams))
    }

    internal suspend fun sendD4Packet(): Packet {
        val packet = Packet(D4.packetParams)
        writer.send(packet)
        // The D4 reply is returned as a raw Packet, with no check of its command type.
        return writer.readResponse()
    }

    companion object {
        const val DEFAULT_PORT = 5002
        const val STREAM_INFO = "info"
        const val STREAM_INPUT = "input"
        const val STREAM_PRINT = "print"

        private var initialized = false

        @JvmStatic
        fun init(context: Context) {
            // The lock on the companion stops concurrent callers from running setup twice. Because
            // initialized is set only after both inits return, a failed setup is tried again on
            // the next call.
            synchronized(this) {
                if (!initialized) {
                    TokenGenerator.init(context)
                    SecurityEngine.init(context)
                    initialized = true
                }
            }
        }
    }

}
