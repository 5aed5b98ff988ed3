/*
 * Drives the failed-print path end to end on WaiterActivity. A bon is printed to the device's only
 * printer, driver 19 on loopback, while nothing listens there. The test then waits for the failure
 * message with count 1, clicks the action bar's Prints detail button to open
 * FailedPrintsDialogFragment, and clicks the one row's print-again button while a
 * StandInLanPrinter listens. Each wait goes through one IdleUntil with a 60-second limit.
 */
package com.melbetix.storyouspay.print

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.dialogs.FailedPrintsDialogFragment
import com.melbetix.storyouspay.model.Device
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A kitchen order that the LAN printer did not take (nothing on 127.0.0.1:9100) is reported on the
 * main screen ("Printing failed (1)"); "Prints detail" lists it and its print-again button prints it
 * once the printer (stand-in) is on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class FailedPrintsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val idleUntil = IdleUntil(timeoutMs = 60_000)

    /**
     * Returns the view itself followed by all its descendants depth-first, hidden ones included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun failedPrintIsListedAndPrintedAgain() {
        configurePlace(app)
        // p1 is both the sole printer and the main printer. No listener is opened until the
        // print-again step, so the first print has nothing to connect to.
        app.repProvider.deviceConfig.setDevice(Device(JSONObject("""{"tabletId":1,"mainPrinterId":"p1",
            "printers":[{"name":"Bar","printerId":"p1","driver":19,"address":"127.0.0.1"}]}"""), app))
        val activity = Robolectric.buildActivity(WaiterActivity::class.java).setup().get()
        val bon = JSONObject().put("printId", "bon-1").put("bill", JSONObject().put("tableIdentifier", "7")
            .put("items", JSONArray().put(JSONObject().put("title", "Pizza").put("price", 150.0).put("count", 2))))
        app.dataService.billContainer.printBonBill(bon)

        // Built from the same string resource with the count 1, so the match below is exact
        // equality and keeps working when the wording changes.
        val failed = app.getString(R.string.print_failed, 1)
        fun message() = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == failed }
        idleUntil("message shown: $failed") { message() != null }
        // The button is matched by its id and by the Prints detail text together; first() throws
        // if no such button exists.
        views(message()!!.rootView).first { it.id == R.id.actionbarButton && (it as TextView).text == app.getString(R.string.prints_detail) }
            .performClick()

        // lateinit lets the condition lambda hand the found ListView out; it is read only after
        // the wait has succeeded.
        lateinit var list: ListView
        idleUntil("failed print listed") {
            // The dialog may not exist yet or may not have its view, hence the null-safe chain;
            // the wait holds until the adapter has exactly one row.
            val dialog = activity.supportFragmentManager.findFragmentByTag(FailedPrintsDialogFragment.TAG) as FailedPrintsDialogFragment?
            dialog?.view?.findViewById<ListView>(R.id.failed_prints_list_view)?.also { list = it }?.adapter?.count == 1
        }
        // The row is built straight from the adapter, which does not need the list to have laid
        // out its children.
        val row = list.adapter.getView(0, null, list)
        // The desk code must show the bon's tableIdentifier.
        assertEquals("7", row.findViewById<TextView>(R.id.deskCode).text.toString())

        // The click happens inside use, so the printer listens before the print-again attempt and
        // is closed after the wait.
        StandInLanPrinter().use { printer ->
            row.findViewById<View>(R.id.print_again_button).performClick()
            // The message lambda decodes every received job as cp852, so a timeout shows what did
            // arrive. Success needs a job containing the item title.
            idleUntil({ "printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}" }) {
                printer.jobs.any { String(it, Charset.forName("cp852")).contains("Pizza") }
            }
        }
    }
}
