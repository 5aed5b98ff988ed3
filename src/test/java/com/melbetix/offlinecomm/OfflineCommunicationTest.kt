/*
 * Runs the OfflineCommunication TLS server against a tablet client that presents a certificate
 * from the same key store, with the static dataProvider, headerValidator and observer replaced by
 * test objects. Every request passes the header checks first. Known routes then go to the
 * observer, which records their names in received and echoes the body or parameters, and other
 * paths are forwarded to a second local NanoHTTPD standing in for the admin server. The static
 * fields are set before start and cleared after stop, so each test begins from the same state.
 */
package com.melbetix.offlinecomm

import android.app.Application
import com.melbetix.httpserver.KEYSTORE_PASSWORD
import com.melbetix.httpserver.appKeyStore
import com.melbetix.httpserver.get
import com.melbetix.httpserver.send
import com.melbetix.httpserver.testClient
import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The master device's LAN server: client certificates, request header checks, the routes handed
 * to the observer and the forwarding of everything else to the admin server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineCommunicationTest {

    /**
     * Written on the server's request threads and read by the test thread, hence a copy-on-write
     * list.
     */
    private val received = CopyOnWriteArrayList<String>()

    /** The admin server the unknown paths are forwarded to. */
    private val admin = object : NanoHTTPD("127.0.0.1", 0) {
        // Echoes method, path and query and answers 202, so a forwarded response can be told apart
        // from one the observer gave.
        override fun serve(session: IHTTPSession): Response =
            newFixedLengthResponse(Response.Status.ACCEPTED, "application/json",
                """{"forwarded":"${session.method} ${session.uri}?${session.queryParameterString}"}""")
    }

    private val server = OfflineCommunication()

    /**
     * The one key store serves as the server's identity, the client's key and the client's trust
     * source.
     */
    private val keyStore = appKeyStore()

    private val tablet = testClient(keyStore) {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, KEYSTORE_PASSWORD.toCharArray()) }
        // Only an X509 trust manager can be passed together with the socket factory, so the first
        // one is taken from the store's trust managers.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
        // The null random source leaves the default one in use.
        val ssl = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, arrayOf(trust), null) }
        sslSocketFactory(ssl.socketFactory, trust)
    }

    /**
     * The validator is expected to receive the token without its Bearer prefix, since it compares
     * against good-token alone.
     */
    private val headers = mapOf("Authorization" to "Bearer good-token", "placeid" to "place-1")

    @Before
    fun start() {
        admin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        // admin is started first because adminUrl reads listeningPort only once, when this object
        // is created.
        OfflineCommunication.dataProvider = object : DataProvider {
            override val adminUrl = "http://127.0.0.1:${admin.listeningPort}"
        }
        OfflineCommunication.headerValidator = object : RequestHeaderValidator {
            override fun isAuthorizationValid(accessToken: String) = accessToken == "good-token"
            override fun isPlaceIdValid(placeId: String?) = placeId == "place-1"
        }
        OfflineCommunication.observer = object : Observer {
            // Answers 200 with the route name mapped to the body, or to the parameters when there
            // is no body, and records the name.
            fun answer(name: String, request: Request) = Response(200, """{"$name":"${request.body ?: request.parameters}"}""")
                .also { received += name }
            override fun onPrintReport(request: Request) = answer("printReport", request)
            override fun onPrintRequest(request: Request) = answer("printRequest", request)
            override fun onPrintsApiRequest(request: Request) = answer("prints", request)
            override fun onPsUpdateRequest(request: Request) = answer("psUpdate", request)
            override fun onPsVersionsRequest(request: Request) = answer("versions", request)
            override fun onPsStatesRequest(request: Request) = answer("states", request)
            override fun onConnectionCheck(request: Request) = answer("info", request)
            override fun onProxy(spent: Long) { received += "proxy" }
            override fun onNotImplemented() { received += "notImplemented" }
            override fun onRateLimitExceeded(exceeded: Boolean) {}
        }
        // The key store has to be set before start so that the server listens with TLS.
        server.setSocketFactory(keyStore, KEYSTORE_PASSWORD)
        server.start()
    }

    @After
    fun stop() {
        server.stop()
        admin.stop()
        // The fields are static, so leaving them set would carry this test's objects into later
        // tests.
        OfflineCommunication.observer = null
        OfflineCommunication.dataProvider = null
        OfflineCommunication.headerValidator = null
    }

    @Test
    fun servesSessionsAndPrintsToOtherTablets() {
        tablet.send("PUT", "$URL/api/ps/update", """{"nonce":"n1"}""", headers).use {
            assertEquals(200, it.code)
            assertEquals("""{"psUpdate":"{"nonce":"n1"}"}""", it.body!!.string())
        }
        tablet.get("$URL/api/payment-sessions?psCodes=a,b", headers).use {
            assertEquals("""{"states":"{psCodes=[a,b]}"}""", it.body!!.string())
        }
        tablet.get("$URL/api/payment-sessions/versions", headers).use { assertEquals(200, it.code) }
        tablet.send("POST", "$URL/api/print/request", "{}", headers).use { assertEquals(200, it.code) }
        tablet.send("PUT", "$URL/api/print/report", "{}", headers).use { assertEquals(200, it.code) }
        tablet.get("$URL/api/prints?printers=p1", headers).use { assertEquals(200, it.code) }
        tablet.get("$URL/info", headers).use { assertEquals(200, it.code) }
        // This path is answered by the server itself: its body is {} and nothing is added to
        // received.
        tablet.get("$URL/test", headers).use { assertEquals("{}", it.body!!.string()) }
        // Each route adds its name once, in the order the requests were sent.
        assertEquals(listOf("psUpdate", "states", "versions", "printRequest", "printReport", "prints", "info"), received)

        // Anything else goes to the admin server, with its query.
        tablet.get("$URL/api/state/init?fields=menu", headers).use {
            assertEquals(202, it.code)
            assertEquals("""{"forwarded":"GET /api/state/init?fields=menu"}""", it.body!!.string())
        }
        // onProxy is called for the forwarded request.
        assertTrue("proxy" in received)
    }

    @Test
    fun refusesRequestsWithoutValidHeadersOrCertificate() {
        // Without headers the check fails before any route, with 401; the checks below each change
        // one header and get 403.
        tablet.get("$URL/info").use {
            assertEquals(401, it.code)
            assertEquals("""{"code":401,"message":"Authorization token is required"}""", it.body!!.string())
        }
        tablet.get("$URL/info", headers + ("Authorization" to "Bearer stolen")).use {
            assertEquals("""{"code":403,"message":"Access forbidden (auth)"}""", it.body!!.string())
        }
        tablet.get("$URL/info", headers + ("placeid" to "place-2")).use {
            assertEquals("""{"code":403,"message":"Access forbidden (placeId)"}""", it.body!!.string())
        }
        // Refused requests never reach the observer.
        assertTrue(received.isEmpty())

        // A client without the place certificate gets no connection at all.
        try {
            // testClient without the configuration block sends no client certificate, so the TLS
            // handshake fails with an IOException.
            testClient(keyStore).get("$URL/info", headers).close()
            fail("connection without client certificate accepted")
        } catch (expected: java.io.IOException) {
        }
    }

    private companion object {
        /**
         * Every request assumes the server listens over HTTPS on this fixed port.
         */
        const val URL = "https://127.0.0.1:4433"
    }
}
