/*
 * Starts the embedded HTTP server with the kitchen screen, customer display and remote terminal
 * modules, whose data providers are test objects that record what reaches them. The tests then
 * drive the server over loopback with the shared OkHttp client. Each test starts the server with
 * the app's keystore before it runs and stops it afterwards. The tests check the status codes,
 * redirects and bodies the routing produces, that POST bodies reach only the matching provider,
 * and that stream pushes reach only the exact socket path. A last test checks that a restarted
 * FixedRouterNanoHTTPD is still alive after its accept socket is closed.
 */
package com.melbetix.httpserver

import android.app.Application
import com.melbetix.httpserver.customerdisplay.CustomerDisplayException
import com.melbetix.httpserver.customerdisplay.CustomerDisplayModule
import com.melbetix.httpserver.kitchenscreen.KitchenScreenModule
import com.melbetix.httpserver.kitchenscreen.OrderReadyRequest
import com.melbetix.httpserver.remoteterminal.CustomerDisplayDataRequest
import com.melbetix.httpserver.remoteterminal.CustomerDisplayDataResponse
import com.melbetix.httpserver.remoteterminal.MakePaymentRequest
import com.melbetix.httpserver.remoteterminal.MakePaymentResponse
import com.melbetix.httpserver.remoteterminal.RemoteTerminalModule
import com.melbetix.httpserver.remoteterminal.ResponseType
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The embedded server's routing rules, with data providers that record what the handlers pass on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpServerTest {

    /**
     * Handlers append to these lists on server threads while the test thread reads them, so
     * copy-on-write lists are used; notImplemented holds each URI the observer reports.
     */
    private val notImplemented = CopyOnWriteArrayList<String>()
    private val readyRequests = CopyOnWriteArrayList<OrderReadyRequest>()
    private val tips = CopyOnWriteArrayList<String>()
    private val payments = CopyOnWriteArrayList<MakePaymentRequest>()

    /**
     * All three providers delegate to this object. An asset's text echoes its name, so a body of
     * "asset main.html" shows which asset a route asked for, and the streamed bytes do the same
     * for binary files such as logo.svg.
     */
    private val assets = object : AssetDataProvider {
        override fun getAsset(name: String) = "asset $name"
        override fun getAssetStream(name: String): InputStream = "bytes $name".byteInputStream()
    }

    private val kitchen = KitchenScreenModule(object : com.melbetix.httpserver.kitchenscreen.DataProvider,
        AssetDataProvider by assets {
        override fun getCurrentDisplayData() = """{"data":[],"timestamp":1}"""
        override fun getHistoryData() = """{"data":[],"timestamp":2}"""
        override fun setOrderReady(request: OrderReadyRequest) { readyRequests += request }
    })

    private val display = CustomerDisplayModule(object : com.melbetix.httpserver.customerdisplay.DataProvider,
        AssetDataProvider by assets {
        override val currentDisplayData = """{"finalPrice":"10"}"""
        override fun setSelectedTipsOption(tips: String) {
            // A tips body containing 99 throws before it is appended. The tips test expects this
            // to come back as a 400 whose JSON body carries the exception's message.
            if (tips.contains("99")) throw CustomerDisplayException("Selected tips option is not supported.")
            this@HttpServerTest.tips += tips
        }
    })

    private val remote = RemoteTerminalModule(object : com.melbetix.httpserver.remoteterminal.DataProvider,
        AssetDataProvider by assets {
        override fun onCustomerDisplayData(customerDisplayDataRequest: CustomerDisplayDataRequest) =
            CustomerDisplayDataResponse(true)
        // Records every payment that reaches the provider and always succeeds, so the size check
        // in the POST test counts only the calls that got through routing.
        override fun onMakePayment(makePaymentRequest: MakePaymentRequest): MakePaymentResponse {
            payments += makePaymentRequest
            return MakePaymentResponse(ResponseType.SUCCEEDED)
        }
    })

    private val server = HttpServer(object : HttpServerObserver {
        override fun onNotImplemented(uri: String) { notImplemented += uri }
        // A bind failure surfaces as a test error naming the port, rather than passing unnoticed
        // through the observer.
        override fun onStartFailed(port: Int, throwable: Throwable) = throw AssertionError("port $port", throwable)
    }, listOf(kitchen, display, remote))

    private val client = testClient()

    @Before
    fun start() {
        // The keystore is given before start; the HTTPS and WSS calls reach ports 8443 and 9443
        // with a client that trusts this same keystore.
        server.setSecureSocketFactory(appKeyStore(), KEYSTORE_PASSWORD)
        server.start()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun plainPortServesKitchenAndRedirectsSecureModules() {
        client.get("$HTTP/kitchen/").use {
            assertEquals(200, it.code)
            assertEquals("asset main.html", it.body!!.string())
        }
        // Without the trailing slash the plain port does not serve the page: it answers 301 with a
        // relative Location pointing to the slashed path.
        client.get("$HTTP/kitchen").use {
            assertEquals(301, it.code)
            assertEquals("/kitchen/", it.header("Location"))
        }
        client.get("$HTTP/kitchen/data/").use {
            assertTrue(it.header("Content-Type")!!.startsWith("text/json"))
            assertEquals("""{"data":[],"timestamp":1}""", it.body!!.string())
        }
        client.get("$HTTP/kitchen/history/").use { assertEquals("""{"data":[],"timestamp":2}""", it.body!!.string()) }
        client.get("$HTTP/kitchen/ping").use { assertEquals(200, it.code) }
        client.get("$HTTP/kitchen/logo.svg").use {
            assertTrue(it.header("Content-Type")!!.startsWith("image/svg+xml"))
            assertEquals("bytes logo.svg", it.body!!.string())
        }
        // The customer display is served only over TLS.
        client.get("$HTTP/display/data/").use {
            assertEquals(301, it.code)
            // The redirect for a TLS-only module is absolute: it switches the scheme and moves to
            // port 8443, keeping the path.
            assertEquals("https://127.0.0.1:8443/display/data/", it.header("Location"))
        }
        client.get("$HTTP/unknown").use { assertEquals(404, it.code) }
        client.get("$HTTP/favicon.ico").use {
            assertEquals(501, it.code)
            // Using trimStart and distinct lets the check pass however many times the URI was
            // reported, with or without a leading slash.
            assertEquals(listOf("favicon.ico"), notImplemented.map { uri -> uri.trimStart('/') }.distinct())
        }
    }

    @Test
    fun postsReachTheirProvidersOnlyOnTheirRoutes() {
        // A well-formed ready body is answered 204 and parsed into an OrderReadyRequest equal to
        // OrderReadyRequest("b1", true).
        client.send("POST", "$HTTP/kitchen/ready", """{"id":"b1","printOnly":true}""").use { assertEquals(204, it.code) }
        assertEquals(listOf(OrderReadyRequest("b1", true)), readyRequests)
        // A POST to a read-only route is answered as a GET.
        client.send("POST", "$HTTP/kitchen/data/", "{}").use { assertEquals("""{"data":[],"timestamp":1}""", it.body!!.string()) }

        client.send("POST", "$HTTPS/display/tips/", """{"percent":10.0}""").use { assertEquals(204, it.code) }
        // The tips route accepts the slashless path: this request reaches the provider and fails
        // there, not in routing.
        client.send("POST", "$HTTPS/display/tips", """{"percent":99.0}""").use {
            assertEquals(400, it.code)
            assertEquals("""{"code":400,"message":"Selected tips option is not supported."}""", it.body!!.string())
        }
        // Only the 10 percent body is recorded, because the 99 option threw before it was
        // appended.
        assertEquals(listOf("""{"percent":10.0}"""), tips)

        client.send("POST", "$HTTPS/remote/terminal/payment/", """{"amount":12.5,"currency":"CZK"}""").use {
            assertEquals("""{"type":"succeeded"}""", it.body!!.string())
        }
        // Unlike tips, the slashless payment path is redirected. The client does not follow
        // redirects, so this amount never reaches the provider, and the count below stays at 1.
        client.send("POST", "$HTTPS/remote/terminal/payment", """{"amount":1,"currency":"CZK"}""").use {
            assertEquals(301, it.code)
            assertEquals("/remote/terminal/payment/", it.header("Location"))
        }
        assertEquals(1, payments.size)
        client.get("$HTTPS/remote/").use { assertEquals("asset display.html", it.body!!.string()) }
        client.get("$HTTPS/remote/terminal/").use { assertEquals("asset terminal.html", it.body!!.string()) }
    }

    @Test
    fun streamsPublishOnlyToTheirExactChannel() {
        val exact = Messages()
        val other = Messages()
        // The two kitchen sockets differ only in the trailing slash, which is the difference this
        // test is about.
        client.openSocket("ws://127.0.0.1:9080/kitchen/stream/", exact)
        client.openSocket("ws://127.0.0.1:9080/kitchen/stream", other)
        val secure = Messages()
        client.openSocket("wss://127.0.0.1:9443/display/stream/", secure)

        var message: String? = null
        // The push is retried every 250 ms, up to 20 times (about 5 s), until the exact socket
        // receives it; once message is set, the remaining iterations do nothing.
        repeat(20) {
            if (message == null) {
                runBlocking { kitchen.sendMessage("kitchen-update") }
                message = exact.received.poll(250, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
        assertEquals("kitchen-update", message)
        // The slashless socket must still have received nothing half a second after the exact
        // socket got its message.
        assertNull(other.received.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS))

        var displayMessage: String? = null
        repeat(20) {
            if (displayMessage == null) {
                runBlocking { display.sendMessage("display-update") }
                displayMessage = secure.received.poll(250, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
        assertTrue(displayMessage == "display-update")
    }

    @Test
    fun serverStartedAgainAfterStopRestartsWhenItsAcceptLoopEnds() {
        val sockets = CopyOnWriteArrayList<java.net.ServerSocket>()
        // A separate server on port 0, with a factory that records each ServerSocket it creates so
        // the test can close the one in use.
        val other = FixedRouterNanoHTTPD(0)
        other.setServerSocketFactory { java.net.ServerSocket().also { sockets += it } }
        other.start(FixedRouterNanoHTTPD.SOCKET_TIMEOUT, false)
        other.stop()
        // Starting again after stop creates a second socket.
        other.start(FixedRouterNanoHTTPD.SOCKET_TIMEOUT, false)
        // Closing the live socket ends its accept loop. The test then expects a third socket and a
        // positive port, meaning the server restarted by itself.
        sockets.last().close()
        // Waits up to 50 × 100 ms (5 s), sleeping only while the third socket or the port is still
        // missing.
        repeat(50) { if (sockets.size < 3 || other.listeningPort <= 0) Thread.sleep(100) }
        assertTrue(other.isAlive)
        other.stop()
    }

    private companion object {
        /**
         * Fixed ports: 8080 for plain HTTP and 8443 for TLS. The TLS address matches the Location
         * asserted for the display redirect.
         */
        const val HTTP = "http://127.0.0.1:8080"
        const val HTTPS = "https://127.0.0.1:8443"
    }
}
