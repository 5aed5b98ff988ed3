/*
 * Checks that a printer named in the stored device config shows up on the devices screen, reports
 * its status and receives a test print. The test saves the config, builds the main activity,
 * switches the app context to the devices screen and reads the screen's list adapter. Clicking the
 * printer's row opens its detail. The status there fills in asynchronously, so IdleUntil polls for
 * it before the test-print button is clicked, and then polls again until the printer has received
 * the print job. The use block closes the printer when the body ends, including when an assertion
 * fails.
 */
package com.melbetix.storyouspay.devices

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.print.StandInLanPrinter
import com.melbetix.storyouspay.print.configurePlace
import java.nio.charset.Charset
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The devices screen of the main screen: it lists the printer of the device with its live status and
 * its test print reaches the printer (a stand-in LAN ESC/POS printer on 127.0.0.1:9100).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class DevicesScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun listsThePrinterAndPrintsATestPageOnIt() = StandInLanPrinter().use { printer ->
        configurePlace(app)
        // The config makes p1 both the main printer and the only printer entry, so Bar is the one
        // printer the list can show; it is stored before the activity is built.
        app.repProvider.deviceConfig.setDevice(Device(JSONObject("""{"tabletId":1,"mainPrinterId":"p1",
            "printers":[{"name":"Bar","printerId":"p1","driver":19,"address":"127.0.0.1"}]}"""), app))
        val activity = Robolectric.buildActivity(WaiterActivity::class.java).setup().get()
        idle()
        // Changing the app context makes the main screen swap its container fragment; the idle
        // that follows lets that transaction run before the fragment is looked up.
        app.repProvider.appState.setAppContext(AppContext.DEVICES)
        idle()

        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("shown: $screen", screen is DevicesFragment)
        val list = screen!!.requireView().findViewById<ListView>(R.id.devices)
        // Each adapter item is cast to ExternalDevice and mapped to its name; indexOf on this list
        // later gives the row position to click.
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ExternalDevice<*>).deviceName }
        assertTrue("listed: $names", "Bar" in names)

        // With a null view, performItemClick selects the row by its position alone.
        list.performItemClick(null, names.indexOf("Bar"), 0)
        idle()
        // The printer's status arrives on a worker thread; the list and the detail show it.
        val online = app.getString(R.string.online)
        // startsWith accepts a state text that carries more after the online word.
        IdleUntil(timeoutMs = 30_000)("status shown") {
            screen.requireView().findViewById<TextView>(R.id.device_state).text.startsWith(online)
        }
        screen.requireView().findViewById<View>(R.id.print_test).performClick()
        // Each job is the raw byte stream sent to the printer; decoding it with the cp852 charset
        // turns the printed text back into a string that can be searched, while the control bytes
        // around it stay in the string.
        fun printed() = printer.jobs.map { String(it, Charset.forName("cp852")) }
        IdleUntil(timeoutMs = 15_000)({ "printed: ${printed()}" }) { printed().any { it.contains(app.getString(R.string.print_test_message)) } }
    }
}
