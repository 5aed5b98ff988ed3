package com.melbetix.storyouspay.print

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Stand-in for a LAN ESC/POS printer on 127.0.0.1:[port]: keeps the bytes of every connection
 * (one print job each). It answers only the status requests put into [replies] (request bytes to
 * one reply byte); otherwise it stays silent, which the app reads as "status OK".
 */
class StandInLanPrinter(port: Int = 9100) : Closeable {

    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress("127.0.0.1", port))
    }

    /** Bytes received, one entry per closed connection. */
    val jobs = CopyOnWriteArrayList<ByteArray>()

    val replies = ConcurrentHashMap<List<Byte>, Byte>()

    init {
        thread(isDaemon = true, name = "stand-in printer") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) {
                    val received = ByteArrayOutputStream()
                    runCatching {
                        socket.use {
                            val input = it.getInputStream()
                            while (true) {
                                val b = input.read()
                                if (b < 0) break
                                received.write(b)
                                val bytes = received.toByteArray()
                                replies.entries.firstOrNull { (request, _) ->
                                    bytes.size >= request.size &&
                                        bytes.copyOfRange(bytes.size - request.size, bytes.size).toList() == request
                                }?.let { (_, reply) -> it.getOutputStream().apply { write(reply.toInt()); flush() } }
                            }
                        }
                    }
                    jobs.add(received.toByteArray())
                }
            }
        }
    }

    fun awaitJobs(count: Int, timeoutMs: Long = 30_000): List<ByteArray> {
        val end = System.currentTimeMillis() + timeoutMs
        while (jobs.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return jobs.toList()
    }

    override fun close() = server.close()
}
