package com.melbetix.storyouspay.sync

import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.managers.PushyManager
import com.melbetix.weblogin.Credentials
import com.melbetix.weblogin.MelbetixLogin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * A task the backend pushes to the till over the message API: the push makes the app ask for its
 * messages, it carries the task out (the menu refresh) and confirms it on its next message call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class MessageApiTest {

    companion object {
        /** The message API is on the API host the app fixes: resolved and trusted to the stand-in. */
        @BeforeClass
        @JvmStatic
        fun fixedHosts() {
            System.setProperty("jdk.net.hosts.file", File("stubs/backend/hosts").absolutePath)
            System.setProperty("javax.net.ssl.trustStore", BackendStandIn.trustStorePath())
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start().startTls()

    @After
    fun tearDown() = backend.stop()

    private fun idleUntil(what: () -> String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(what(), condition())
    }

    @Test
    fun pushedMenuTaskIsCarriedOutAndConfirmed() {
        val connection = app.getSPCProvider().connectionSettings
        connection.setDeviceTokens("ck-demo-device", "cs-demo-secret")
        // The device as its configuration leaves it (see ResetAppDataUseCase).
        with(app.repProvider) {
            deviceConfig.merchantId = "m1"
            deviceConfig.placeId = "p1"
            deviceConfig.deviceId = "d1"
            deviceConfig.loginEndpoint = backend.baseUrl
            deviceConfig.publicKeyUrl = "${backend.baseUrl}/publickey"
            ApiProvider.getInstance().init(app, connection, deviceConfig, auth)
        }
        val credentials = Credentials(backend.accessToken("u1"), backend.issueRefreshToken("u1"), null)
        val intent = Intent(app, WaiterActivity::class.java).putExtra(MelbetixLogin.EXTRA_CREDENTIALS, credentials)
        Robolectric.buildActivity(WaiterActivity::class.java, intent).setup()
        idleUntil({ "logged in, requests ${backend.requests}" }) { app.repProvider.auth.isLoggedIn() }

        val messageId = backend.pushMessage("menu")
        val menuLoads = backend.requests.count { it.startsWith("GET /menu") }
        PushyManager.onEvent(app, "newMessages")

        idleUntil({ "menu task confirmed, requests ${backend.requests}" }) { messageId in backend.confirmedMessages }
        assertTrue(backend.requests.count { it.startsWith("GET /menu") } > menuLoads)
    }
}
