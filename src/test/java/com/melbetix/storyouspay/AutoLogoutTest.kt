package com.melbetix.storyouspay

import android.content.Intent
import android.os.Looper
import backend.BackendStandIn
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.login.UsersFragment
import com.melbetix.weblogin.Credentials
import com.melbetix.weblogin.MelbetixLogin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Auto logout (MainInFrontCallback, AutoLogoutTask): each return to the main screen restarts the
 * countdown of the configured logout timeout; when it runs out on the sale screen, the waiter is
 * switched out and the users screen shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class AutoLogoutTest {

    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun tearDown() = backend.stop()

    private fun idleUntil(what: () -> String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(what(), condition())
    }

    @Test
    fun idleWaiterIsLoggedOutAfterConfiguredTime() {
        val app = RuntimeEnvironment.getApplication()
        val connection = app.getSPCProvider().connectionSettings
        connection.setDeviceTokens("ck-demo-device", "cs-demo-secret")
        with(app.repProvider) {
            deviceConfig.loginEndpoint = backend.baseUrl
            deviceConfig.publicKeyUrl = "${backend.baseUrl}/publickey"
            ApiProvider.getInstance().init(app, connection, deviceConfig, auth)
        }
        val controller = Robolectric.buildActivity(WaiterActivity::class.java, Intent(app, WaiterActivity::class.java)).setup()
        val fragments = controller.get().supportFragmentManager

        // The web login brings the waiter's credentials back to the main screen.
        val credentials = Credentials(backend.accessToken("u1"), backend.issueRefreshToken("u1"), null)
        controller.pause()
            .newIntent(Intent(app, WaiterActivity::class.java).putExtra(MelbetixLogin.EXTRA_CREDENTIALS, credentials))
            .resume()
        idleUntil({ "logged in: ${fragments.findFragmentById(R.id.container)}" }) {
            app.repProvider.auth.isLoggedIn() && fragments.findFragmentById(R.id.container) !is UsersFragment
        }

        // A one-second timeout; returning to the main screen restarts the countdown.
        app.repProvider.deviceConfig.setLogoutTimeout(1)
        controller.pause().resume()
        assertTrue("still logged in right after the return", app.repProvider.auth.isLoggedIn())
        idleUntil({ "logged out to the users screen: ${fragments.findFragmentById(R.id.container)}" }) {
            !app.repProvider.auth.isLoggedIn() && fragments.findFragmentById(R.id.container) is UsersFragment
        }
    }
}
