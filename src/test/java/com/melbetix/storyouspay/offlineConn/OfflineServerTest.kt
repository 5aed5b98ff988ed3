package com.melbetix.storyouspay.offlineConn

import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.gson.JsonParser
import com.melbetix.httpserver.KEYSTORE_PASSWORD
import com.melbetix.httpserver.appKeyStore
import com.melbetix.httpserver.get
import com.melbetix.httpserver.testClient
import com.melbetix.offlinecomm.OfflineCommunication
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.BackendSetup
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.Device
import java.net.Socket
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The master till's LAN server as the app starts it: other tills of the place, with the place
 * certificate and a person's access token, read the payment sessions from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class OfflineServerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val setup = BackendSetup(app)

    /** Another till: it holds the place certificate. */
    private val till = appKeyStore().let { store ->
        testClient(store) {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(store, KEYSTORE_PASSWORD.toCharArray()) }
            val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
                .trustManagers.filterIsInstance<X509TrustManager>().first()
            sslSocketFactory(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, arrayOf(trust), null) }.socketFactory, trust)
        }
    }

    @After
    fun stop() {
        OfflineServerWrapper.stop()
        setup.stop()
    }

    private fun headers(token: String) = mapOf("Authorization" to "Bearer $token", "placeid" to "p1")

    private fun started(): Boolean {
        repeat(100) {
            // The main thread keeps running on a device: the payment sessions load through it.
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching { till.get("$URL/test", headers(setup.backend.accessToken("u1"))).use { it.code } }.getOrNull() == 200) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The till answers with its payment sessions once it has loaded them. */
    private fun loaded(): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (app.dataService.paymentContainer.containersInitializedLive.value == true) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun masterServesPaymentSessionsToTillsOfThePlace() {
        val deviceConfig = app.repProvider.deviceConfig
        deviceConfig.placeId = "p1"
        // The master flag comes with the device the login stores.
        deviceConfig.setDevice(Device(JSONObject("""{"offlineMode":true}"""), app))
        // The place keeps its payment sessions in the database and checks the tills' headers (flags
        // from the backend): the till with its main screen up loads the sessions without a waiter.
        app.repProvider.featureFlags.updateFeatureFlags(mapOf("useSessionsFromDB" to true, "serverHeaderVerification" to true))
        // Android starts ProcessLifecycleOwner through the manifest's InitializationProvider, which Robolectric leaves out.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(WaiterActivity::class.java).setup()
        OfflineServerWrapper.init(app, deviceConfig, setup.auth, false)
        OfflineServerWrapper.startAsync()
        assertTrue("LAN server started", started())
        assertTrue("payment sessions loaded", loaded())

        val token = setup.backend.accessToken("u1")
        till.get("$URL/api/payment-sessions/versions", headers(token)).use {
            assertEquals(200, it.code)
            assertTrue(JsonParser.parseString(it.body!!.string()).isJsonObject)
        }
        // A device that does not know its tablet yet cannot answer the connection check.
        till.get("$URL/info", headers(token)).use { assertEquals(503, it.code) }

        // Tokens of another place, or none, are refused.
        till.get("$URL/api/payment-sessions/versions", headers(token) + ("placeid" to "p2")).use { assertEquals(403, it.code) }
        till.get("$URL/api/payment-sessions/versions", headers("forged")).use { assertEquals(403, it.code) }
        till.get("$URL/api/payment-sessions/versions").use { assertEquals(401, it.code) }
    }

    /** The app stops the server (onTerminate) possibly before its start has run. */
    @Test
    fun aStopRightAfterTheStartLeavesNoServerListening() {
        OfflineServerWrapper.init(app, app.repProvider.deviceConfig, setup.auth, false)
        OfflineServerWrapper.startAsync()
        OfflineServerWrapper.stop()
        repeat(100) {
            assertFalse("LAN server listens after stop", runCatching { Socket("127.0.0.1", OfflineCommunication.SERVER_PORT).close() }.isSuccess)
            Thread.sleep(50)
        }
    }

    private companion object {
        const val URL = "https://127.0.0.1:4433"
    }
}
