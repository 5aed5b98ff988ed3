/*
 * Runs the LAN scan against two local raw-socket web pages, then sends the printer it found to a
 * local NanoHTTPD server through the Retrofit PrinterService. Discovery gets a fixed
 * ConnectionInfo and an info fetcher that opens every scanned IP on the XPrinter page's port. That
 * port is the only place a matching page can come from. The same kind of fetcher aimed at the
 * other page must throw NotXprinterException. The single result becomes a
 * CreatePrinterAutomatedRequest, and the server records the request's method, uri and body for the
 * asserts. All three servers are closed in finally, whatever the outcome.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import android.app.Application
import com.google.gson.GsonBuilder
import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.features.print.printers.automated.CreatePrinterAutomatedRequest
import com.melbetix.storyouspay.features.print.printers.automated.CreatePrinterAutomatedUseCase
import com.melbetix.storyouspay.features.print.printers.automated.registerPrinterAutomatedTypeAdapterFactory
import com.melbetix.storyouspay.print.io.LANPrinterIO
import com.melbetix.storyouspay.utils.networking.ConnectionInfo
import fi.iki.elonen.NanoHTTPD
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Printer discovery: the LAN scan finds an XPrinter by its web page (stand-in on 127.0.0.1), and the
 * found printer is created on the backend (stand-in) with PUT /api/places/{placeId}/printers/automated.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrinterDiscoveryTest {

    /** Stand-in XPrinter web page: answers each connection with [page]. */
    private fun webPage(page: String) = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).also { server ->
        thread(isDaemon = true) {
            // After close(), accept() throws; runCatching turns that into null and the loop
            // breaks, so the daemon thread ends when the test closes the socket.
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use {
                    val reader = it.getInputStream().bufferedReader()
                    // Reads header lines until the blank line that ends them, or until end of
                    // stream, so the reply comes after the request head; a request body is never
                    // read.
                    while (reader.readLine()?.isNotEmpty() == true) Unit
                    // The HTTP/1.0 reply has no Content-Length; the socket closing at the end of
                    // use marks the end of the page.
                    it.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n$page".toByteArray())
                }
            }
        }
    }

    /** Stand-in backend keeping the body of the automated-printer request. */
    private class Backend : NanoHTTPD("127.0.0.1", 0) {
        /**
         * Holds "METHOD uri" of the last request served, and stays null until a request arrives.
         */
        var path: String? = null
        var body: String? = null

        override fun serve(session: IHTTPSession): Response {
            val files = HashMap<String, String>()
            // NanoHTTPD's parseBody puts a PUT body in a temp file named under "content" and a
            // non-form POST body under "postData"; the next lines read whichever is present.
            session.parseBody(files)
            path = "${session.method} ${session.uri}"
            body = files["content"]?.let { java.io.File(it).readText() } ?: files["postData"]
            // The test reads printerId "pr-9" back from this reply to prove the response was
            // parsed.
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"printer":{"name":"XPrinter LAN","printerId":"pr-9","driver":11,"address":"127.0.0.1","hwId":"00:1A:2B:3C:4D:5E"}}""")
        }
    }

    @Test
    fun lanXPrinterIsFoundAndCreatedOnBackend() = runBlocking {
        val xprinter = webPage("<html><title>XPrinter XP-80</title><p>MAC Address: 00:1a:2b:3c:4d:5e</p></html>")
        val other = webPage("<html><title>Router</title><p>MAC 00:11:22:33:44:55</p></html>")
        // The second argument starts the server as a daemon thread.
        val backend = Backend().apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        try {
            val discovery = DiscoverLANXPrintersUseCase(
                getConnectionInfo = { ConnectionInfo(ipAddress = "127.0.0.1", netmaskIp = "255.255.255.252") },
                getXPrinterInfo = GetXPrinterInfoUseCase { ip -> LANPrinterIO(ip, xprinter.localPort) }
            )
            // toList collects the whole flow, so this line waits until the scan has finished.
            val found = discovery().toList()
            // Shows the MAC in upper case, though the page has it in lower case. The expected name
            // is not the page title.
            assertEquals(
                listOf(PrinterDiscoveryResult.LANPrinter("00:1A:2B:3C:4D:5E", "XPrinter LAN", "127.0.0.1", 9100)),
                found
            )
            // another device's web page is not taken for a printer
            val notPrinter = runCatching { GetXPrinterInfoUseCase { ip -> LANPrinterIO(ip, other.localPort) }("127.0.0.1") }
            // Checks the exception type: a page that answers but lacks the printer's marks must
            // fail with NotXprinterException, not return a result.
            assertTrue(notPrinter.exceptionOrNull() is GetXPrinterInfoUseCase.NotXprinterException)

            // The Gson converter is built with the automated-printer type adapter factory
            // registered. The base URL ends in "/", as Retrofit requires.
            val api = Retrofit.Builder()
                .baseUrl("http://127.0.0.1:${backend.listeningPort}/")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerPrinterAutomatedTypeAdapterFactory().create()))
                .build().create(PrinterService::class.java)
            // single() throws if discovery found no printer or more than one.
            val printer = found.single()
            val result = CreatePrinterAutomatedUseCase { api }(
                CreatePrinterAutomatedRequest(printer.name, 11, printer.address, printer.hardwareId), "place-1"
            )
            // The cast throws if the result is not Success, failing the test there.
            assertEquals("pr-9", (result as CreatePrinterAutomatedUseCase.Result.Success).printer.printerId)
            assertEquals("PUT /api/places/place-1/printers/automated", backend.path)
            // The body doubles as the failure message; it must carry the hardware id and the
            // driver serialized as "driver":11.
            assertTrue(backend.body!!, backend.body!!.contains("00:1A:2B:3C:4D:5E") && backend.body!!.contains("\"driver\":11"))
        } finally {
            // Closing the page sockets also stops their accept loops.
            xprinter.close()
            other.close()
            backend.stop()
        }
    }
}
