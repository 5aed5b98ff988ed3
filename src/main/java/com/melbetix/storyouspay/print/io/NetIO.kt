/*
 * Keeps one TCP connection to a printer for the IO base class, and reports failures as false or -1
 * instead of throwing. open stores the address and the connected streams. write sends and flushes;
 * on a broken pipe it closes and reconnects to the stored address, at most three times in a row,
 * counted by reconnectCount until a write succeeds. read polls the input until it has enough bytes
 * or its timeout ends.
 */
package com.melbetix.storyouspay.print.io

import com.melbetix.storyouspay.utils.Utils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.lang.System.currentTimeMillis
import java.lang.Thread.sleep
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import timber.log.Timber

class NetIO : IO() {

    companion object {
        private const val BROKEN_SOCKET_RETRY_COUNT = 3
        private const val TIMEOUT = 10000
        private const val DELAY = 10L
    }

    private var socket: Socket? = null
    private var outStream: DataOutputStream? = null
    private var inStream: DataInputStream? = null
    /**
     * Set before connecting, so write can reconnect to the same address even after a failed open.
     */
    private lateinit var socketAddress: InetSocketAddress

    private var reconnectCount = 0

    fun open(ipAddress: String, portNumber: Int): Boolean {
        return open(InetSocketAddress(ipAddress, portNumber))
    }

    private fun open(address: InetSocketAddress): Boolean {
        return runCatching {
            socketAddress = address
            val socket = Socket()
            socket.connect(address, TIMEOUT)
            socket.keepAlive = true

            outStream = DataOutputStream(socket.getOutputStream())
            inStream = DataInputStream(socket.getInputStream())

            this.socket = socket
            true
        }.onFailure {
            Timber.w(it, "Failed to open printer socket")
            close()
        }.getOrDefault(false)
    }

    override fun close() {
        Utils.closeQuietly(inStream)
        Utils.closeQuietly(outStream)
        socket?.let { Utils.closeQuietly(it) }
    }

    override fun write(buffer: ByteArray, offset: Int, count: Int): Int {
        return runCatching {
            // Before any successful open there is no stream, so this returns -1 without logging.
            val out = outStream ?: return -1
            out.write(buffer, offset, count)
            out.flush()
            reconnectCount = 0
            count
        }.getOrElse {
            Timber.e(it, "Writing to the printer failed")
            close()
            if (it is SocketException && it.message == "Broken pipe") {
                // the other end dropped the connection, try to reconnect
                if (reconnectCount < BROKEN_SOCKET_RETRY_COUNT) {
                    reconnectCount++
                    open(socketAddress)
                }
            }
            -1
        }
    }

    override fun read(buffer: ByteArray, offset: Int, count: Int, timeout: Int): Int {
        return runCatching {
            val inStream = inStream  ?: return -1

            var index = offset
            val start = currentTimeMillis()
            val target = offset + count

            // Bytes are taken one at a time, with a 10 ms sleep while none are available. A
            // timeout of 0 returns 0 at once, and a count of 3 returns as soon as three bytes
            // arrive.
            while(currentTimeMillis() - start < timeout && index < target) {
                val available = inStream.available()

                if (available > 0) {
                    val read = inStream.read(buffer, index, 1)

                    if (read <= 0) return -1

                    index += read
                } else {
                    sleep(DELAY)
                }
            }

            // This is the number of bytes stored, which can be below count, or 0, when the timeout
            // ends first.
            index - offset
        }.onFailure {
            Timber.e(it, "Reading from the printer failed")
        }.getOrDefault(-1)
    }
}
