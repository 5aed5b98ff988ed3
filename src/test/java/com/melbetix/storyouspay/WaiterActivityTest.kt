package com.melbetix.storyouspay

import android.os.Looper
import androidx.fragment.app.Fragment
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.settings.SettingsFragment
import com.melbetix.storyouspay.fragments.NavigationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The main screen of a configured device: the splash opens it, it hosts the navigation, and an
 * entry chosen in the navigation replaces the fragment of the app context.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class WaiterActivityTest {

    @Test
    fun configuredDeviceOpensMainScreenAndNavigationSwitchesContext() {
        val app = RuntimeEnvironment.getApplication()
        app.getSPCProvider().connectionSettings.setDeviceTokens("device-key", "device-secret")

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WaiterActivity::class.java.name, next.component?.className)

        val activity = Robolectric.buildActivity(WaiterActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.navigation) is NavigationFragment)

        activity.openNavigation()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.nav_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val shown: Fragment? = fragments.findFragmentById(R.id.container)
        assertTrue("context fragment: $shown", shown is SettingsFragment)
    }
}
