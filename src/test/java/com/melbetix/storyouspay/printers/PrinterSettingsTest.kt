/*
 * Runs the printer settings screens against a BackendStandIn built from the backend stub JSON,
 * with the device given the single printer pr1 and a permission string for printer operations. The
 * tests log a waiter in and open SettingsFragment at its printers page inside a bare
 * AppCompatActivity. They then tap list rows to reach PrinterDetailFragment or
 * PrinterDiscoveryFragment. They check the PUT bodies the backend recorded and the printers the
 * device config holds, again after a fresh login. The Bluetooth test sets its device locally and
 * sends the found and bonded broadcasts itself.
 */
package com.melbetix.storyouspay.printers

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.permissions.bluetoothPermission
import com.melbetix.storyouspay.features.print.printers.model.LocalPrinterDefinition
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.features.settings.printers.discovery.PrinterDiscoveryFragment
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.print.configurePlace
import kotlinx.coroutines.launch
import org.json.JSONObject
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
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
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogFragment
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.features.settings.printers.PrinterListFragment
import com.melbetix.storyouspay.features.settings.printers.detail.PrinterDetailFragment
import com.melbetix.storyouspay.print.StandInLanPrinter
import java.io.File
import java.nio.charset.Charset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Settings › Printers: the list shows the printers the login brought for this device; a printer's
 * detail renames and readdresses it through its edit dialogs on the backend
 * (PUT /api/places/{placeId}/printers/{printerId}) and its test print reaches the printer (a stand-in LAN ESC/POS printer on 127.0.0.1:9100).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class PrinterSettingsTest {

    /**
     * Read once when the instance is built; the backend below is created and started in the same
     * initializer, before any test method runs.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The stub's device printers are replaced by one LAN printer pr1 of driver 19, which is also
     * made the main printer, so the login answer carries exactly that printer.
     */
    private val backend = BackendStandIn(
        JsonParser.parseString(File("stubs/backend/backend-data.json").readText()).asJsonObject.apply {
            getAsJsonObject("device").add("printers", JsonParser.parseString(
                """[{"name":"Bar","printerId":"pr1","driver":19,"address":"127.0.0.1"}]"""))
            getAsJsonObject("device").addProperty("mainPrinterId", "pr1")
            // a waiter who may edit and manage printers (operations 199 and 200)
            addProperty("permissions", "f".repeat(64))
        }.toString()
    ).start()

    /**
     * Stops the backend after each test; the first test's StandInLanPrinter is closed by its own
     * use block.
     */
    @After
    fun tearDown() = backend.stop()

    private val idleUntil = IdleUntil()

    /** Settings › Printers, as the main screen's settings open it. */
    private fun openPrinters(): SettingsFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The navigation argument opens the settings straight at the printer list.
        val settings = SettingsFragment().apply { arguments = bundleOf("navigation" to arrayOf("printers")) }
        // commitNow attaches the fragment before returning; the idle then runs whatever it posted
        // to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return settings
    }

    /** Taps the printer list's row [key] (titled [title]) and returns the screen it opens. */
    private fun open(settings: SettingsFragment, key: String, title: String): Fragment {
        // The current page is whichever child fragment sits in preferences_settings; the cast
        // fails if that is not the printer list.
        val list = settings.childFragmentManager.findFragmentById(R.id.preferences_settings) as PrinterListFragment
        val row = list.preferenceScreen.findPreference<Preference>(key)!!
        // A wrong key or an unexpected printer name fails here, before the page is opened.
        assertEquals(title, row.title)
        // Calls the list's fragment-start handler directly, as a tap on the row would. After the
        // idle the container holds the new page, which is returned uncast.
        list.onPreferenceStartFragment(list, row)
        shadowOf(Looper.getMainLooper()).idle()
        return settings.childFragmentManager.findFragmentById(R.id.preferences_settings)!!
    }

    @Test
    fun listsPrintersRenamesOnBackendAndPrintsTest() = StandInLanPrinter().use { printer ->
        // A configured device (place p1) where waiter u1 logs in; the login answer carries the device's printers.
        configureDevice(backend, placeId = "p1")
        logInWaiter(backend)
        val settings = openPrinters()
        val detail = open(settings, "printers_pr1", "Bar") as PrinterDetailFragment

        // A row's edit dialog: its fields filled in and saved.
        fun edit(key: String, vararg fields: Pair<Int, String>) {
            // Clicks the row, takes the AlertDialog of the most recently added
            // LoadingIconDialogFragment, fills fields by view id and presses the positive button,
            // idling after the click and after saving.
            detail.preferenceScreen.findPreference<Preference>(key)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // last() picks the newest dialog fragment, since an earlier edit's fragment may still
            // be in the manager.
            val dialog = settings.childFragmentManager.fragments.filterIsInstance<LoadingIconDialogFragment>().last().dialog as AlertDialog
            fields.forEach { (id, text) -> dialog.findViewById<EditText>(id)!!.setText(text) }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        edit("printer_name", android.R.id.edit to "Kitchen")
        // Waits until the config's only printer carries the new name; the message lambda shows the
        // backend requests and the current names if this times out.
        idleUntil({ "renamed: ${backend.requests}, ${app.repProvider.deviceConfig.getPrinters().map { it.name }}" }) {
            app.repProvider.deviceConfig.getPrinters().singleOrNull()?.name == "Kitchen"
        }
        // Exactly one PUT for pr1 is expected at this point. The later address edit adds a second
        // one, which is read with last().
        assertTrue(backend.uploads["PUT /api/places/p1/printers/pr1"].orEmpty().single().contains("Kitchen"))
        // The dialog preference must already show the saved name.
        assertEquals("Kitchen", detail.preferenceScreen.findPreference<LoadingIconDialogPreference>("printer_name")!!.value)

        // Runs before the address edit below, which moves the printer off loopback, where the
        // StandInLanPrinter listens.
        detail.preferenceScreen.findPreference<Preference>("printer_test")!!.performClick()
        idleUntil({ "printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).contains(app.getString(R.string.print_test_message)) }
        }

        // The address dialog has four octet fields; the stored address is them joined with dots.
        edit("printer_address", R.id.address1 to "10", R.id.address2 to "0", R.id.address3 to "0", R.id.address4 to "7")
        idleUntil({ "readdressed: ${backend.requests}" }) { app.repProvider.deviceConfig.getPrinters().single().address == "10.0.0.7" }
        // last() takes the PUT sent by this edit, the second to that path.
        assertTrue(backend.uploads["PUT /api/places/p1/printers/pr1"].orEmpty().last().contains("10.0.0.7"))

        // The backend keeps the new name: the next login brings the printer renamed.
        logInWaiter(backend)
        // After a fresh login the config must hold the name the backend kept.
        assertEquals(listOf("Kitchen"), app.repProvider.deviceConfig.getPrinters().map { it.name })
    }

    @Test
    fun foundPrinterIsAddedOnBackend() {
        // Locks the flag on because the discovery row is opened below; it is unlocked at the end
        // of the test.
        FeatureFlagging.lockValueForTests("posManualPrinterDiscovery", true)
        configureDevice(backend, placeId = "p1")
        logInWaiter(backend)
        val discovery = open(openPrinters(), "printer_discovery", app.getString(R.string.printer_discovery)) as PrinterDiscoveryFragment

        // The pairing dialog's choice "add as a new printer" for a LAN printer found by the search.
        var dismissed = false
        // addOrReplacePrinter is called inside a coroutine in the fragment's lifecycleScope; the
        // last lambda records that the dialog was dismissed.
        discovery.lifecycleScope.launch {
            discovery.addOrReplacePrinter("Terrace", LocalPrinterDefinition("XPrinter", 11, "127.0.0.1", "00:1A:2B:3C:4D:5E"), null) { dismissed = true }
        }
        // The wait needs three things: the dismiss callback ran, the backend was asked for the
        // place's printers, and the config holds the new name.
        idleUntil({ "added: ${backend.requests}" }) {
            dismissed && "GET /api/places/p1/printers" in backend.requests && app.repProvider.deviceConfig.getPrinters().any { it.name == "Terrace" }
        }
        // The added printer goes in a PUT to the automated path, and its body carries the found
        // printer's hardware address.
        assertTrue(backend.uploads["PUT /api/places/p1/printers/automated"].orEmpty().single().contains("00:1A:2B:3C:4D:5E"))
        // The next login brings the added printer.
        logInWaiter(backend)
        // After login the existing printer comes first, then the added one.
        assertEquals(listOf("Bar", "Terrace"), app.repProvider.deviceConfig.getPrinters().map { it.name })
        FeatureFlagging.unlockValueForTests("posManualPrinterDiscovery")
    }

    @Test
    fun bluetoothPrinterPairsWhenItsBondArrives() {
        // No backend here: the device is set locally with one printer bt1 of driver 21, addressed
        // by its hardware address.
        configurePlace(app)
        app.repProvider.deviceConfig.setDevice(Device(JSONObject("""{"tabletId":1,"mainPrinterId":"bt1",
            "printers":[{"name":"Mobile","printerId":"bt1","driver":21,"address":"00:11:22:33:44:55"}]}"""), app))
        // Grants every permission in bluetoothPermission to the app before the detail page opens.
        shadowOf(app).grantPermissions(*bluetoothPermission)
        val detail = open(openPrinters(), "printers_bt1", "Mobile") as PrinterDetailFragment
        val pair = detail.preferenceScreen.findPreference<LoadingIconViewPreference>("printer_pair")!!
        // The pair row must be visible for this printer.
        assertTrue(pair.isVisible)

        pair.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the click the row shows its loading widget while pairing runs.
        assertTrue(pair.isWidgetLoading)
        // The adapter finds the printer, then reports its bond.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // The bond state moves from BONDING to BONDED, which must end the pairing as a success.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        // Waits until the loading widget stops.
        idleUntil("pairing finished") { !pair.isWidgetLoading }
        // not ended by the pairing timeout's failure dialog
        assertNull(ShadowDialog.getLatestDialog())
    }
}
