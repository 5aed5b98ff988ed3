/*
 * Runs the real printer settings screens inside a bare AppCompatActivity against BackendStandIn,
 * whose data comes from stubs/backend/backend-data.json with one printer, pr1, added to the
 * device. The path goes from configuring the device and logging in, through the printer list and
 * the printer's detail, to a rename that must reach the backend and deviceConfig, and a test print
 * that must reach StandInLanPrinter. A second login checks the backend kept the name. The backend
 * starts when the test class is built and stops after the test; the printer socket is closed by
 * use.
 */
package com.melbetix.storyouspay.printers

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.preference.Preference
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.logInWaiter
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.settings.SettingsFragment
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.features.settings.printers.PrinterListFragment
import com.melbetix.storyouspay.features.settings.printers.detail.PrinterDetailFragment
import com.melbetix.storyouspay.print.StandInLanPrinter
import java.io.File
import java.nio.charset.Charset
import org.junit.After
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
 * Settings › Printers: the list shows the printers the login brought for this device; a printer's
 * detail renames it on the backend (PUT /api/places/{placeId}/printers/{printerId}) and its test
 * print reaches the printer (a stand-in LAN ESC/POS printer on 127.0.0.1:9100).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class PrinterSettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The JSON is edited before the backend starts: the device gets printer pr1 with driver 19 on
     * the loopback address StandInLanPrinter binds, and the same printer as its main printer.
     */
    private val backend = BackendStandIn(
        JsonParser.parseString(File("stubs/backend/backend-data.json").readText()).asJsonObject.apply {
            getAsJsonObject("device").add("printers", JsonParser.parseString(
                """[{"name":"Bar","printerId":"pr1","driver":19,"address":"127.0.0.1"}]"""))
            getAsJsonObject("device").addProperty("mainPrinterId", "pr1")
        }.toString()
    ).start()

    @After
    fun tearDown() = backend.stop()

    /**
     * Called with a lambda that builds the failure message and a condition to wait for.
     */
    private val idleUntil = IdleUntil()

    @Test
    fun listsPrintersRenamesOnBackendAndPrintsTest() = StandInLanPrinter().use { printer ->
        // A configured device (place p1) where waiter u1 logs in; the login answer carries the device's printers.
        configureDevice(backend, placeId = "p1")
        logInWaiter(backend)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val settings = SettingsFragment().apply { arguments = bundleOf("navigation" to arrayOf("printers")) }
        // commitNow attaches the fragment before the next line; the idle lets it show its child
        // fragment.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Looks the shown child fragment up anew each time, since opening the detail replaces the
        // list.
        fun shown() = settings.childFragmentManager.findFragmentById(R.id.preferences_settings)

        val list = shown() as PrinterListFragment
        // Each printer's row has the key "printers_" followed by its printerId.
        val row = list.preferenceScreen.findPreference<Preference>("printers_pr1")!!
        assertEquals("Bar", row.title)
        // Opens the detail as tapping the row would; the idle runs the fragment transaction.
        list.onPreferenceStartFragment(list, row)
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shown() as PrinterDetailFragment

        // Saving the name dialog.
        detail.preferenceScreen.findPreference<LoadingIconDialogPreference>("printer_name")!!.onSaveValue("Kitchen")
        // Waits until deviceConfig holds a single printer named Kitchen; the message lists the
        // backend's requests and the stored names if it never does.
        idleUntil({ "renamed: ${backend.requests}, ${app.repProvider.deviceConfig.getPrinters().map { it.name }}" }) {
            app.repProvider.deviceConfig.getPrinters().singleOrNull()?.name == "Kitchen"
        }
        // Exactly one PUT body must have reached the printer's path and hold the new name; orEmpty
        // turns a missing path into an empty list, which single() rejects.
        assertTrue(backend.uploads["PUT /api/places/p1/printers/pr1"].orEmpty().single().contains("Kitchen"))
        // The name shown in the detail must follow the saved value too.
        assertEquals("Kitchen", detail.preferenceScreen.findPreference<LoadingIconDialogPreference>("printer_name")!!.value)

        detail.preferenceScreen.findPreference<Preference>("printer_test")!!.performClick()
        // Each received job is decoded with code page 852 and searched for the app's localized
        // print_test_message.
        idleUntil({ "printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).contains(app.getString(R.string.print_test_message)) }
        }

        // The backend keeps the new name: the next login brings the printer renamed.
        logInWaiter(backend)
        // The second login replaces the printers with what the backend returns, so Kitchen here
        // can only come from the backend.
        assertEquals(listOf("Kitchen"), app.repProvider.deviceConfig.getPrinters().map { it.name })
    }
}
