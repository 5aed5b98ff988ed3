package com.melbetix.storyouspay.print

import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Stand-in for a LAN ESC/POS printer on 127.0.0.1:[port]: keeps the bytes of every connection
 * (one print job each) and never answers, which the app reads as "status OK".
 */
class StandInLanPrinter(port: Int = 9100) : Closeable {

    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress("127.0.0.1", port))
    }

    /** Bytes received, one entry per closed connection. */
    val jobs = CopyOnWriteArrayList<ByteArray>()

    init {
        thread(isDaemon = true, name = "stand-in printer") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) {
                    socket.use { jobs.add(it.getInputStream().readBytes()) }
                }
            }
        }
    }

    fun awaitJobs(count: Int, timeoutMs: Long = 20_000): List<ByteArray> {
        val end = System.currentTimeMillis() + timeoutMs
        while (jobs.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return jobs.toList()
    }

    override fun close() = server.close()
}
