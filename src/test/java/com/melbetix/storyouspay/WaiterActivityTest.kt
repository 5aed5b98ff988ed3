package com.melbetix.storyouspay

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.features.login.UsersFragment
import com.melbetix.storyouspay.features.settings.SettingsFragment
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.storyouspay.fragments.dialogs.HelpCenterDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.SynchronizationDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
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

    private val idleUntil = IdleUntil(idleAtEnd = true)

    /**
     * Opens the navigation pane as the home button does; its slide is drawn frame by frame until
     * the pane is open.
     */
    private fun openNavigation(activity: WaiterActivity) {
        activity.openNavigation()
        repeat(200) {
            if (activity.isOpen()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawFrame(activity.window.decorView)
        }
        assertTrue("the navigation is open", activity.isOpen())
    }

    @Test
    fun configuredDeviceOpensMainScreenAndNavigationSwitchesContext() {
        val app = RuntimeEnvironment.getApplication()
        configureDevice(backend)

        val controller = openMainScreen()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.navigation) is NavigationFragment)
        // Nobody is logged in yet: the users screen.
        val users: Fragment? = fragments.findFragmentById(R.id.container)
        assertTrue("context fragment: $users", users is UsersFragment)

        // The web login returns to the running main screen with the waiter's credentials: it is
        // paused, gets the new intent and resumes, and the users screen logs the waiter in.
        controller.webLogin(backend)
        idleUntil({ "the waiter is logged in and the users screen left: ${fragments.findFragmentById(R.id.container)}, requests ${backend.requests}" }) {
            app.repProvider.auth.isLoggedIn() && fragments.findFragmentById(R.id.container) !is UsersFragment
        }
        assertEquals("u1", app.repProvider.auth.activeUser.value?.personId)
        // Prices are in the place's currency (the login's default currency).
        assertEquals("CZK", PayOptions.defaultCurrency.currency.code)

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

        // The chosen context's content is shown: the navigation has slid away to the left.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawFrame(activity.window.decorView)
        }
        assertFalse("the navigation is closed", activity.isOpen())
        val container = activity.findViewById<View>(R.id.container)
        val at = IntArray(2).also { container.getLocationInWindow(it) }
        assertEquals("container's left edge", 0, at[0])
        assertEquals(activity.window.decorView.width, container.width)
    }

    @Test
    fun synchronizationDialogCountsUnsynchronizedBills() {
        configureDevice(backend)
        val activity = openMainScreen().get()
        RuntimeEnvironment.getApplication().repProvider.appState.unsyncPaymentSessionCount = 2
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = SynchronizationDialogFragment.newInstance()
        dialog.show(activity, SynchronizationDialogFragment.Type.UNSYNCHRONIZED, true)
        shadowOf(Looper.getMainLooper()).idle()
        val count = dialog.dialog!!.window!!.decorView.findViewById<TextView>(R.id.non_sync_count_text_view)
        assertEquals("2 bills are not synchronized", count.text.toString())
    }

    @Test
    fun helpCenterReportsNothingAndCheckUpdatesSaysUpToDate() {
        // The update check asks the app's fixed API host (https://api.pos.example).
        backend.startTls()
        configureDevice(backend)
        val controller = openMainScreen()
        val activity = controller.get()
        controller.webLogin(backend)
        idleUntil({ "logged in after the update check: ${backend.requests}" }) {
            RuntimeEnvironment.getApplication().repProvider.auth.isLoggedIn() && "GET /app/latestVersion" in backend.requests
        }

        // Opening the help center reports nothing; "Check updates" says the app is up to date.
        openNavigation(activity)
        activity.findViewById<View>(R.id.nav_help_center).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val navigation = activity.supportFragmentManager.findFragmentById(R.id.navigation)!!
        val helpCenter = navigation.childFragmentManager.findFragmentByTag(HelpCenterDialogFragment.DIALOG_TAG) as HelpCenterDialogFragment
        assertNull(ShadowToast.getTextOfLatestToast())
        helpCenter.dialog!!.window!!.decorView.findViewById<View>(R.id.check_updates).performClick()
        val latest = activity.getString(R.string.error_already_using_latest)
        idleUntil({ "toast: ${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == latest }
    }
}
