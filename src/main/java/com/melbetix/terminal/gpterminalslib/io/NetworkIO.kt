/*
 * Connects to a host and port over TCP and exposes that socket's streams through GpIO.
 */
package com.melbetix.terminal.gpterminalslib.io

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

class NetworkIO(private val ipAddress: String, private val port: Int) : GpIO {
    override lateinit var inputStream: InputStream
    override lateinit var outputStream: OutputStream
    private lateinit var socket: Socket

    companion object {
        const val CONNECT_TIMEOUT = 5000
    }

    /**
     * Builds a new socket on every call, so reset gets a fresh connection; connect gives up after
     * CONNECT_TIMEOUT milliseconds.
     */
    override fun open(): NetworkIO {
        socket = Socket()
        socket.connect(InetSocketAddress(ipAddress, port), CONNECT_TIMEOUT)
        inputStream = socket.getInputStream()
        outputStream = socket.getOutputStream()

        return this
    }

    override fun close() {
        inputStream.close()
        outputStream.close()
        socket.close()
    }

    /**
     * Read timeout in milliseconds on the current socket; zero makes reads block with no limit.
     */
    override var timeout: Int
        get() = socket.soTimeout
        set(value) {
            socket.soTimeout = value
        }
}
