package com.melbetix.storyouspay

import android.content.Intent
import backend.BackendStandIn
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.login.UsersFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    private val idleUntil = IdleUntil(timeoutMs = 15_000, idleAtEnd = true)

    @Test
    fun idleWaiterIsLoggedOutAfterConfiguredTime() {
        val app = RuntimeEnvironment.getApplication()
        configureDevice(backend)
        val controller = Robolectric.buildActivity(WaiterActivity::class.java, Intent(app, WaiterActivity::class.java)).setup()
        val fragments = controller.get().supportFragmentManager

        // The web login brings the waiter's credentials back to the main screen.
        controller.webLogin(backend)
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
