package com.melbetix.terminal.gpterminalslib

import com.melbetix.terminal.gpterminalslib.protocol.Packet
import com.melbetix.terminal.gpterminalslib.protocol.PacketData
import com.melbetix.terminal.gpterminalslib.protocol.PacketHeader
import java.io.Closeable
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Stand-in GP standalone card terminal ("POST" protocol v3) on 127.0.0.1: answers ENQ with ACK,
 * reads STX + 53-byte header + data + ETX + LRC with the code's own [PacketHeader]/[PacketData],
 * acknowledges, and answers session start, the service request (through [onTask]) and end.
 * Its packet ids continue the register's sequence.
 */
internal class GpStandInTerminal(
    /** Packets sent back for a service request (command '0'), e.g. an info packet and the result. */
    var onTask: GpStandInTerminal.(request: Packet) -> List<Packet> = { emptyList() }
) : Closeable {

    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    val address: String get() = "127.0.0.1:$port"

    /** Packets received from the register. */
    val received = CopyOnWriteArrayList<Packet>()

    /** Answer ENQ with this byte instead of ACK (27 = busy). */
    @Volatile var enqAnswer = ACK

    /** Session start result code sent in field 'R'. */
    @Volatile var sessionStartCode = "0000"

    private var lastPacketId = 0
    private val connections = CopyOnWriteArrayList<Socket>()

    init {
        thread(isDaemon = true, name = "gp-stand-in") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                connections += socket
                thread(isDaemon = true) {
                    runCatching { serve(DataInputStream(socket.getInputStream()), socket.getOutputStream()) }
                    runCatching { socket.close() }
                }
            }
        }
    }

    private fun serve(input: DataInputStream, output: OutputStream) {
        while (true) {
            when (val byte = input.read()) {
                -1 -> return
                ENQ -> output.write(enqAnswer)
                STX -> {
                    val header = PacketHeader(ByteArray(PacketHeader.LEN_HEADER).also { input.readFully(it) })
                    val data = PacketData(ByteArray(header.dataLength).also { input.readFully(it) })
                    check(input.read() == ETX) { "ETX expected" }
                    val packet = Packet(header, data)
                    if (input.read().toByte() != packet.lrc) {
                        output.write(NAK)
                        continue
                    }
                    received += packet
                    lastPacketId = header.packetId
                    output.write(ACK)
                    val answers = when (header.command) {
                        'S' -> listOf(reply(packet, 'R', "00", mapOf('R' to sessionStartCode, 'm' to "Session")))
                        '0' -> onTask(packet)
                        else -> emptyList() // 'E' end, '4' input response: ACK only
                    }
                    answers.forEach { output.write(it.toByteArray()) }
                }
                else -> Unit // ACK of the register
            }
            output.flush()
        }
    }

    /** A terminal packet answering [request], with the next packet id of the session. */
    fun reply(request: Packet, command: Char, subCommand: String, fields: Map<Char, String>): Packet =
        Packet(
            command, subCommand,
            request.header.destinationId, request.header.sourceId,
            request.header.sessionId, ++lastPacketId,
            fields
        )

    override fun close() {
        connections.forEach { runCatching { it.close() } }
        server.close()
    }

    companion object {
        const val STX = 2
        const val ETX = 3
        const val ENQ = 5
        const val ACK = 6
        const val NAK = 21
    }
}
