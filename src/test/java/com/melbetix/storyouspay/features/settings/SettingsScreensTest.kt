package com.melbetix.storyouspay.features.settings

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.allViews
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.settings.customerDisplay.CustomerDisplayFragment
import com.melbetix.storyouspay.features.settings.pos.KioskFragment
import com.melbetix.storyouspay.features.settings.pos.POSFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.melbetix.storyouspay.utils.TOTP
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The settings screen: its preference list and the screens its rows open, also when asked to open
 * one directly (the "navigation" argument of deep links).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class SettingsScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(navigation: Array<String>): SettingsFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val settings = SettingsFragment().apply { arguments = bundleOf("navigation" to navigation) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        idle()
        return settings
    }

    private fun SettingsFragment.shown(): Fragment? = childFragmentManager.findFragmentById(R.id.preferences_settings)

    /** The texts of every Compose root on [view]'s screen (the settings screen hosts the fragments' own roots). */
    private fun texts(view: View): List<String> = view.allViews.filterIsInstance<ViewRootForTest>().toList()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    @Test
    fun rowsOpenTheirScreens() {
        val settings = open(emptyArray())
        val list = settings.shown() as PreferenceFragment
        val kiosk = list.preferenceScreen.findPreference<androidx.preference.Preference>("kiosk")
        assertNotNull(kiosk)
        assertEquals(KioskFragment::class.java.name, kiosk!!.fragment)

        list.onPreferenceStartFragment(list, list.preferenceScreen.findPreference("pos")!!)
        idle()
        assertTrue(settings.shown() is POSFragment)
        // The new screen's title is the last bread crumb; back returns to the list.
        assertEquals(2, (settings.shown() as SettingsScreen).breadCrumbs.size)
        settings.navigateBack()
        idle()
        assertTrue(settings.shown() is PreferenceFragment)
    }

    @Test
    fun customerDisplayScreenShowsTheCurrentPin() {
        val settings = open(arrayOf("customer_display"))
        assertTrue(settings.shown() is CustomerDisplayFragment)
        // "Enter the code 123456 on the customer display (valid for ...)", refreshed by the screen's ticker.
        fun pin() = texts(settings.requireActivity().window.decorView).firstNotNullOfOrNull { Regex("(\\d{6}) ").find(it)?.groupValues?.get(1) }
        repeat(100) { if (pin() == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        val secret = RuntimeEnvironment.getApplication().getString(R.string.customer_display_pairing_secret)
        val now = TimestampUtilWrapper.getTime()
        // The display checks the PIN against the shared secret's current step (the one just ended, at a step's edge).
        assertTrue("${pin()} ${texts(settings.requireActivity().window.decorView)}", pin() in listOf(now, now - 5_000).map { TOTP.generateCurrentNumber(secret, it) })
    }

    @Test
    fun navigationArgumentOpensTheScreenDirectly() {
        val settings = open(arrayOf("kiosk"))
        assertTrue(settings.shown() is KioskFragment)
        assertTrue((settings.shown() as? PreferenceFragmentCompat) == null)
    }

    @Test
    fun posScreenOpensWithAStoredLogoutTimeoutItDoesNotOffer() {
        // 45 seconds is none of the logout list's values (15, 30, 60, 120, 300 seconds, never).
        RuntimeEnvironment.getApplication().repProvider.deviceConfig.setLogoutTimeout(45)
        val settings = open(arrayOf("pos"))
        val pos = settings.shown() as POSFragment
        // The list opens with no value picked, and the stored timeout stays.
        assertNull(pos.findPreference<ListPreference>("pos_auto_logout")!!.value)
        assertEquals(45, RuntimeEnvironment.getApplication().repProvider.deviceConfig.getLogoutTimeout())
    }
}
