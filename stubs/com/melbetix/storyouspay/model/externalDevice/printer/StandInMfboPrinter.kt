package com.melbetix.storyouspay.model.externalDevice.printer

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Stand-in for a network fiscal printer (model code "88", firmware 2.05, or the [firmware] reply
 * given) speaking the Mfbo frames of the vendored JavaPOS service on 127.0.0.1:[port]: status
 * queries (ESC '+' x) get data replies, every other command (ESC 0x80 ... ESC 0x83) is
 * acknowledged and recorded.
 */
class StandInMfboPrinter(port: Int = 6090, private val firmware: String = "88;FP-T88FVA;PL;2.05.0000") : Closeable {

    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress("127.0.0.1", port))
    }

    /** Commands other than status queries, in arrival order. */
    val commands = CopyOnWriteArrayList<ByteArray>()

    /** Accepted connections; each is closed here once the service has closed its end. */
    val connections = CopyOnWriteArrayList<Socket>()

    /** Receipt state bits of the status reply: 0 idle, 0x04 receipt open, 0x40 payment/ending. */
    @Volatile
    private var receiptState = 0

    init {
        thread(isDaemon = true, name = "stand-in fiscal printer") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                connections += socket
                thread(isDaemon = true) {
                    runCatching { socket.use { serve(it.getInputStream(), it.getOutputStream()) } }
                }
            }
        }
    }

    private fun serve(input: InputStream, output: OutputStream) {
        while (true) {
            val first = input.read()
            if (first < 0) return
            val second = input.read()
            if (second == '+'.code) {
                output.write(query(input.read()))
            } else {
                val frame = mutableListOf(first.toByte(), second.toByte())
                while (!(frame.size >= 4 && frame[frame.size - 2] == ESC && frame.last() == MFE)) {
                    val b = input.read()
                    if (b < 0) return
                    frame += b.toByte()
                }
                commands += frame.toByteArray()
                when (frame[2].toInt().toChar()) {
                    'C' -> receiptState = 0x04
                    'E' -> receiptState = 0
                    // total ('a') moves to payment, cancel ('c') closes the receipt
                    'T' -> receiptState = if (frame.getOrNull(5) == 'a'.code.toByte()) 0x40 else 0
                }
                output.write(if (frame[2] == '%'.code.toByte() && frame[3] == 'r'.code.toByte()) data("3".toByteArray()) else byteArrayOf(ACK))
            }
            output.flush()
        }
    }

    private fun query(code: Int): ByteArray = when (code) {
        // firmware: code name;...;...;version
        0x76 -> data(firmware.toByteArray())
        // printer status: receipt state, fiscal mode, paper present
        0x0c -> data(ByteArray(20).also {
            it[0] = receiptState.toByte()
            it[2] = 0x01
            it[3] = 0x08
        })
        // last daily report number in characters 26-29
        0x41 -> data(ByteArray(40) { i -> if (i in 26..29) "0012"[i - 26].code.toByte() else 0 })
        else -> data(ByteArray(30))
    }

    private fun data(body: ByteArray) = byteArrayOf(ESC, 0, (body.size shr 8).toByte(), body.size.toByte()) + body

    override fun close() = server.close()

    companion object {
        const val ESC: Byte = 0x1b
        const val MFE: Byte = 0x83.toByte()
        const val ACK: Byte = 6
    }
}
