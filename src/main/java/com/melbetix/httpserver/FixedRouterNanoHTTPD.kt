/*
 * Runs a routed NanoHTTPD server that counts live client handler threads and requests in progress,
 * and starts itself again when its accept loop ends without stop(). Each client handler reads
 * requests from one socket in a loop, then closes its streams and socket, leaves the async runner
 * and refreshes the handler count. The server runnable calls restart() after its loop returns,
 * unless binding failed or isStopped is set.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD
import timber.log.Timber
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.BindException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicInteger

/**
 * NanoHTTPD 2.3.1 keeps the bind failure of its server runnable private.
 */
private val NanoHTTPD.ServerRunnable.bindException: IOException?
    get() = NanoHTTPD.ServerRunnable::class.java.getDeclaredField("bindException")
        .apply { isAccessible = true }.get(this) as IOException?

class FixedRouterNanoHTTPD(port: Int)
    : RouterNanoHTTPD(port), NanoHttpdMonitor by DefaultMonitor() {

    companion object {
        /**
         * Socket read timeout in milliseconds (15 s) that restart() passes to start().
         */
        const val SOCKET_TIMEOUT = 15000
    }

    // Blocks a nested restart only while one start() call runs, since restart() resets it in its
    // finally block.
    private var restarting = false

    fun updateClientHandlersCount() {
        // Read from DefaultAsyncRunner's running list, so the cast throws if another async runner
        // is installed.
        runningClientsCount = (asyncRunner as DefaultAsyncRunner).running.size
        Timber.tag("HttpServer").i("HTTP server running clients count changed to: $runningClientsCount")
    }

    override fun createClientHandler(finalAccept: Socket, inputStream: InputStream): ClientHandler {
        return object : ClientHandler(inputStream, finalAccept) {

            /**
             * Skips null and logs an IOException rather than throwing it. A type that is not
             * Closeable, Socket or ServerSocket throws IllegalArgumentException, which this catch
             * does not handle.
             */
            private fun safeClose(closeable: Any?) {
                try {
                    if (closeable != null) {
                        when (closeable) {
                            is Closeable -> {
                                closeable.close()
                            }
                            is Socket -> {
                                closeable.close()
                            }
                            is ServerSocket -> {
                                closeable.close()
                            }
                            else -> {
                                throw IllegalArgumentException("Unknown object to close")
                            }
                        }
                    }
                } catch (e: IOException) {
                    Timber.tag("HttpServer").e(e, "Could not close")
                }
            }

            /**
             * Handles one request per call, building a fresh HTTPSession over the same streams so
             * a kept-alive connection reads its next request.
             */
            private fun processSession(tempFileManager: TempFileManager, outputStream: OutputStream) {
                val session: HTTPSession = HTTPSession(tempFileManager, inputStream, outputStream,
                    finalAccept.inetAddress
                )
                try {
                    session.execute()
                } catch (e: Throwable) {
                    // The shutdown exception is rethrown to end the client loop,
                    // anything else is only logged
                    if (e is SocketException && "NanoHttpd Shutdown" == e.message) {
                        throw e
                    }
                    Timber.tag("HttpServer").e(e, "HTTP server session execution failed: $session")
                }
            }

            override fun run() {
                updateClientHandlersCount()
                var outputStream: OutputStream? = null
                try {
                    outputStream = finalAccept.getOutputStream()
                    val tempFileManager: TempFileManager = tempFileManagerFactory.create()
                    // Ends when the socket closes or the shutdown SocketException escapes
                    // processSession. All other request errors are swallowed there.
                    while (!finalAccept.isClosed) {
                        processSession(tempFileManager, outputStream)
                    }
                } catch (e: Throwable) {
                    // The exception thrown at server shutdown is expected and not logged
                    if ((e !is SocketException || "NanoHttpd Shutdown" != e.message)) {
                        Timber.tag("HttpServer").e(e, "Communication with the client broken, or an bug in the handler code")
                    }
                } finally {
                    // Closes the streams, then the socket, then leaves the runner, so the count
                    // below no longer includes this handler.
                    safeClose(outputStream)
                    safeClose(inputStream)
                    safeClose(finalAccept)
                    asyncRunner.closed(this)
                    updateClientHandlersCount()
                }
            }
        }
    }

    override fun serve(session: IHTTPSession): Response {
        return try {
            // Decremented in finally, so the count stays balanced when routing throws.
            parallelRequestCount.incrementAndGet()
            Timber.tag("HttpServer").d("HTTP server running request count changed to: ${parallelRequestCount.get()}")
            super.serve(session)
        } finally {
            parallelRequestCount.decrementAndGet()
            Timber.tag("HttpServer").d("HTTP server running request count changed to: ${parallelRequestCount.get()}")
        }
    }

    override fun start(timeout: Int, daemon: Boolean) {
        // Cleared so that a server started again after stop() restarts its accept loop.
        isStopped = false
        super.start(timeout, daemon)
    }

    override fun stop() {
        // Set before super.stop() closes the server socket, so the ending runnable sees it and
        // does not restart.
        isStopped = true
        super.stop()
    }


    override fun createServerRunnable(timeout: Int): ServerRunnable {
        return SelfRestartServerRunnable(
            timeout
        )
    }

    private fun restart() {
        try {
            if (!restarting) {
                restarting = true
                // Runs on the old runnable's thread after its loop has returned.
                start(SOCKET_TIMEOUT, false)
            }
        } finally {
            restarting = false
        }
    }

    inner class SelfRestartServerRunnable(timeout: Int) : ServerRunnable(timeout) {
        override fun run() {
            super.run()
            // A failed bind, such as a port in use, ends here instead of retrying start() without
            // end.
            if (bindException is BindException) {
                return
            }

            if (!isStopped) {
                // The listener is told before the new start() call.
                restartListener?.onRestart()
                restart()
            }
        }
    }
}
