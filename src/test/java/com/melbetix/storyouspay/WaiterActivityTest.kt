package com.melbetix.storyouspay

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.login.UsersFragment
import com.melbetix.storyouspay.features.settings.SettingsFragment
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.weblogin.Credentials
import com.melbetix.weblogin.MelbetixLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The main screen of a configured device: the splash opens it, it hosts the navigation and shows
 * the users screen until a waiter logs in; then an entry chosen in the navigation replaces the
 * fragment of the app context.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaiterActivityTest {

    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun tearDown() = backend.stop()

    /** The device as its configuration leaves it (see ResetAppDataUseCase): tokens, login endpoint, public key. */
    private fun configureDevice() {
        val app = RuntimeEnvironment.getApplication()
        val connection = app.getSPCProvider().connectionSettings
        connection.setDeviceTokens("ck-demo-device", "cs-demo-secret")
        with(app.repProvider) {
            deviceConfig.loginEndpoint = backend.baseUrl
            deviceConfig.publicKeyUrl = "${backend.baseUrl}/publickey"
            ApiProvider.getInstance().init(app, connection, deviceConfig, auth)
        }
    }

    private fun idleUntil(what: () -> String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(what(), condition())
    }

    /**
     * Opens the navigation pane as the home button does; its slide is drawn frame by frame until
     * the pane is open.
     */
    private fun openNavigation(activity: WaiterActivity) {
        activity.openNavigation()
        val root = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888))
        repeat(200) {
            if (activity.isOpen()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.draw(canvas)
        }
        assertTrue("the navigation is open", activity.isOpen())
    }

    @Test
    fun configuredDeviceOpensMainScreenAndNavigationSwitchesContext() {
        val app = RuntimeEnvironment.getApplication()
        configureDevice()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WaiterActivity::class.java.name, next.component?.className)

        val controller = Robolectric.buildActivity(WaiterActivity::class.java, next).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.navigation) is NavigationFragment)
        // Nobody is logged in yet: the users screen.
        val users: Fragment? = fragments.findFragmentById(R.id.container)
        assertTrue("context fragment: $users", users is UsersFragment)

        // The web login returns to the running main screen with the waiter's credentials: it is
        // paused, gets the new intent and resumes, and the users screen logs the waiter in.
        val credentials = Credentials(backend.accessToken("u1"), backend.issueRefreshToken("u1"), null)
        controller.pause()
            .newIntent(Intent(app, WaiterActivity::class.java).putExtra(MelbetixLogin.EXTRA_CREDENTIALS, credentials))
            .resume()
        idleUntil({ "the waiter is logged in and the users screen left: ${fragments.findFragmentById(R.id.container)}, requests ${backend.requests}" }) {
            app.repProvider.auth.isLoggedIn() && fragments.findFragmentById(R.id.container) !is UsersFragment
        }
        assertEquals("u1", app.repProvider.auth.activeUser.value?.personId)

        // Every context the menu offers to the waiter.
        val offered = AppContext.values().filter { context ->
            context.clazz != null && context != AppContext.LOGIN &&
                activity.findViewById<View>(context.viewResId)?.visibility == View.VISIBLE
        }
        assertTrue("offered: $offered", AppContext.SETTINGS in offered)
        assertTrue("offered: $offered", offered.size > 1)
        for (context in offered.sortedBy { it == AppContext.SETTINGS }) {
            openNavigation(activity)
            activity.findViewById<View>(context.viewResId).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val shown: Fragment? = fragments.findFragmentById(R.id.container)
            assertNotNull("$context shows a fragment", shown)
            assertEquals("context fragment of $context: $shown", context.clazz, shown!!.javaClass)
            assertEquals(context.name, shown.tag)
        }
        assertTrue(fragments.findFragmentById(R.id.container) is SettingsFragment)
    }
}
