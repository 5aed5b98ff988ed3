package com.melbetix.storyouspay.features.helpCenter

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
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

    private var activity: WaiterActivity? = null
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { activity?.let { drawFrame(it.window.decorView) } }

    private fun dialog(tag: String): DialogFragment? {
        fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
        return activity!!.supportFragmentManager.fragments.flatMap { it.all() }.firstOrNull { it.tag == tag } as? DialogFragment
    }

    /** The logged-in waiter opens the help center from the navigation; returns its window. */
    private fun openHelpCenter(): View {
        configureDevice(backend, placeId = "p1", merchantId = "m1")
        val activity = openMainScreen().webLogin(backend).get().also { activity = it }
        idleUntil("logged in") { app.repProvider.auth.isLoggedIn() }
        activity.openNavigation()
        idleUntil("the navigation is open") { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_help_center).performClick()
        idleUntil("the help center") { dialog("HelpCenterDialogFragment")?.dialog?.isShowing == true }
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
        dialog("BugReportDialog")!!.dialog!!.findViewById<View>(R.id.report_bug_button).findViewById<View>(android.R.id.button1).performClick()
        // The waiter confirms the sending.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil({ "the report is sent, requests ${backend.requests}" }) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.report_log_success) }
        assertTrue(backend.uploads["POST /api/app/log"].orEmpty().single().contains("name=\"fileUrl\""))
    }
}
