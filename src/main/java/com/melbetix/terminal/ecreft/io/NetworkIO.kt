/*
 * Talks to a terminal over TCP. Each open builds a new socket, waits up to CONNECT_TIMEOUT to
 * connect and takes its streams. timeout maps to the socket's read timeout, and close shuts both
 * streams and the socket.
 */
package com.melbetix.terminal.ecreft.io

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

class NetworkIO(private val ipAddress: String, private val port: Int) : IO {

    override lateinit var inputStream: InputStream
    override lateinit var outputStream: OutputStream

    private lateinit var socket: Socket

    /**
     * Reading or setting this before open throws UninitializedPropertyAccessException, because
     * socket is lateinit.
     */
    override var timeout: Int
        get() = socket.soTimeout
        set(value) {
            socket.soTimeout = value
        }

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

    companion object {
        /**
         * Milliseconds, as Socket.connect expects.
         */
        const val CONNECT_TIMEOUT = 5000
    }
}
