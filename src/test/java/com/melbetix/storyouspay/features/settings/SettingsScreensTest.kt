package com.melbetix.storyouspay.features.settings

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.pos.KioskFragment
import com.melbetix.storyouspay.features.settings.pos.POSFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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

    // Not the customer display screen: its TOTP secret is redacted in the source, so it cannot open here.
    @Test
    fun navigationArgumentOpensTheScreenDirectly() {
        val settings = open(arrayOf("kiosk"))
        assertTrue(settings.shown() is KioskFragment)
        assertTrue((settings.shown() as? PreferenceFragmentCompat) == null)
    }
}
