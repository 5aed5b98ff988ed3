/*
 * Tests the help center against a local backend loaded from a JSON data file and served over TLS.
 * Two tests set up the device, log in through the web login and open the help center from the
 * navigation drawer. The shared idleUntil draws a frame of the activity's window on each poll
 * step, so the drawer and the dialogs can progress. dialog finds a dialog by its fragment tag at
 * any nesting depth. The third test never opens a screen: it points ApiProvider at the backend and
 * drives DeviceBoardLogs directly.
 */
package com.melbetix.storyouspay.features.helpCenter

import android.content.DialogInterface
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.deviceBoard.DeviceBoardLogs
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** The help center: it shows the backend's status, and the waiter reports a problem and the till's log reaches the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BugReportTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start().startTls()

    @After
    fun stop() = backend.stop()

    /**
     * Stays null until openHelpCenter sets it, so the idleUntil callback draws nothing in the test
     * that opens no activity.
     */
    private var activity: WaiterActivity? = null
    /**
     * Each poll moves the clock forward 16 ms and sleeps 10 ms of real time, then draws the
     * window, so work that waits for frames keeps running.
     */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { activity?.let { drawFrame(it.window.decorView) } }

    private fun dialog(tag: String): DialogFragment? {
        // Walks each fragment's childFragmentManager recursively, so a dialog hosted inside
        // another fragment is found too; the result is null when no fragment has the tag or the
        // tagged one is not a DialogFragment.
        fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
        return activity!!.supportFragmentManager.fragments.flatMap { it.all() }.firstOrNull { it.tag == tag } as? DialogFragment
    }

    /** The logged-in waiter opens the help center from the navigation; returns its window. */
    private fun openHelpCenter(): View {
        configureDevice(backend, placeId = "p1", merchantId = "m1")
        // get() on the controller that webLogin returns gives the activity, and storing it in the
        // field turns on frame drawing for later polls.
        val activity = openMainScreen().webLogin(backend).get().also { activity = it }
        idleUntil("logged in") { app.repProvider.auth.isLoggedIn() }
        activity.openNavigation()
        idleUntil("the navigation is open") { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_help_center).performClick()
        idleUntil("the help center") { dialog("HelpCenterDialogFragment")?.dialog?.isShowing == true }
        // The help center's views live in the dialog's own window, not in the activity's window,
        // so callers look up their ids on this decor view.
        return dialog("HelpCenterDialogFragment")!!.dialog!!.window!!.decorView
    }

    @Test
    fun helpCenterShowsTheBackendOnline() {
        val status = openHelpCenter().findViewById<TextView>(R.id.text_status)
        idleUntil({ "the status is shown: ${status.text}, requests ${backend.requests}" }) { status.text.toString() == app.getString(R.string.status_online) }
    }

    @Test
    fun bugReportFromTheHelpCenterIsSent() {
        openHelpCenter().findViewById<View>(R.id.report_bug).performClick()
        idleUntil("the bug report dialog") { dialog("BugReportDialog")?.dialog?.isShowing == true }
        // The send button is found as android.R.id.button1 inside the report_bug_button view.
        dialog("BugReportDialog")!!.dialog!!.findViewById<View>(R.id.report_bug_button).findViewById<View>(android.R.id.button1).performClick()
        // The waiter confirms the sending.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil({ "the report is sent, requests ${backend.requests}" }) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.report_log_success) }
        // single() requires exactly one upload to the log endpoint, and its multipart body must
        // carry a form field named fileUrl.
        assertTrue(backend.uploads["POST /api/app/log"].orEmpty().single().contains("name=\"fileUrl\""))
    }

    @Test
    fun refusedDeviceBoardLogsAreKept() {
        // External storage is marked mounted before the first write, since the log folder sits
        // under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The device board is the stand-in, which has no route for the logs: it answers 404.
        ApiProvider.instance.init(backend.baseUrl, backend.baseUrl, backend.baseUrl, "http://localhost/", backend.baseUrl, app)
        // The device id d1 gives the upload path POST /logs/d1 that the test waits for; locking
        // the deviceBoard flag to true is what makes writeLog post at all.
        DeviceBoardLogs.deviceId = "d1"
        FeatureFlagging.lockValueForTests("deviceBoard", true)
        DeviceBoardLogs.writeLog("line 1\n")
        idleUntil("the logs are posted") { backend.uploads["POST /logs/d1"] != null }
        // Appended once the upload has ended.
        DeviceBoardLogs.writeLog("line 2\n")
        // Its folder is fixed at the first use in this JVM, under that test's external storage.
        val dir = DeviceBoardLogs::class.java.getDeclaredField("rootDir").apply { isAccessible = true }.get(null) as String
        // The file is the log that the writer appends to, read here straight from disk.
        val file = File(dir, "deviceBoard.log")
        idleUntil("the next line is written") { file.exists() && file.readText().contains("line 2") }
        FeatureFlagging.unlockValueForTests("deviceBoard")
        assertTrue(file.readText().contains("line 1"))
    }
}
