package com.melbetix.storyouspay.billOverview

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.SplashActivity
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.BillsOverviewFragment
import com.melbetix.storyouspay.fragments.dialogs.RefundDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The bills overview of the main screen: the waiter opens it from the navigation, finds a paid
 * bill by its identifier, sees it and refunds it; the backend gets the refund and the bill shows
 * as refunded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BillsOverviewTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()
    private lateinit var activity: WaiterActivity

    @After
    fun tearDown() = backend.stop()

    /** Frames are drawn as the clock goes on, so the navigation slide and the lists settle. */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) {
        drawFrame(activity.window.decorView)
    }

    /** The configured device (as in WaiterActivityTest) with waiter u1 logged in through the web login. */
    private fun openMainScreenLoggedIn() {
        configureDevice(backend, placeId = "p1", merchantId = "m1")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash.get()).nextStartedActivity
        // The splash finishes once it has started the main screen; the system then destroys it.
        assertTrue(splash.get().isFinishing)
        splash.pause().stop().destroy()
        val controller = Robolectric.buildActivity(WaiterActivity::class.java, next).setup()
        activity = controller.get()
        controller.webLogin(backend)
        idleUntil({ "logged in, requests ${backend.requests}" }) { app.repProvider.auth.isLoggedIn() }
    }

    @Test
    fun waiterFindsAPaidBillByIdAndRefundsIt() {
        openMainScreenLoggedIn()
        activity.openNavigation()
        idleUntil({ "the navigation is open" }) { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_bill_overview).performClick()
        idleUntil({ "the bills list, requests ${backend.requests}" }) {
            ((activity.findViewById<View>(R.id.bills_list_view) as? ListView)?.adapter?.count ?: 0) > 0
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is BillsOverviewFragment)

        (activity.findViewById<View>(R.id.bill_id_search_text) as EditText).setText("2026-0000017")
        activity.findViewById<View>(R.id.bill_id_search_button).performClick()
        val refund = activity.findViewById<View>(R.id.boRefund)
        idleUntil({ "the found bill is shown and refundable, requests ${backend.requests}" }) {
            (activity.findViewById<View>(R.id.boBillId) as TextView).text.toString() == "2026-0000017" && refund.isShown && refund.isEnabled
        }
        assertTrue("the bill's items", activity.findViewById<View>(R.id.billItems).allViews.any { it is TextView && it.text.toString() == "Espresso" })
        assertTrue(backend.requests.toString(), "GET /api/payment-bills/search/2026-0000017" in backend.requests)

        // the button inside the loading button takes the click
        refund.findViewById<View>(android.R.id.button1).performClick()
        fun dialog() = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { it.tag == RefundDialogFragment.TAG } as? DialogFragment
        idleUntil({ "the refund dialog" }) { dialog()?.dialog?.isShowing == true }
        // No refund reasons are set up: the dialog only asks to confirm.
        dialog()!!.dialog!!.window!!.decorView.allViews.first { it is TextView && it.text.toString() == app.getString(R.string.yes) }.performClick()
        idleUntil({ "the bill shows as refunded, requests ${backend.requests}" }) {
            activity.findViewById<View>(R.id.boRefundNotification).isShown
        }
        val sent = backend.uploads["POST /api/payment-bills/pb1/refund"].orEmpty()
        assertEquals(1, sent.size)
        assertEquals(false, JsonParser.parseString(sent.single()).asJsonObject.get("isReopen").asBoolean)
    }

    @Test
    fun showingABillOfEightPersonsKeepsItsPersonCount() {
        // Bill 2026-0000017 was paid by 8 persons: the spinner's 6-10 entry.
        backend.stop()
        backend = BackendStandIn(File("stubs/backend/backend-data.json").readText().replace("\"personCount\": 2,", "\"personCount\": 8,")).start()
        openMainScreenLoggedIn()
        activity.openNavigation()
        idleUntil({ "the navigation is open" }) { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_bill_overview).performClick()
        idleUntil({ "the bills list, requests ${backend.requests}" }) {
            ((activity.findViewById<View>(R.id.bills_list_view) as? ListView)?.adapter?.count ?: 0) > 0
        }

        (activity.findViewById<View>(R.id.bill_id_search_text) as EditText).setText("2026-0000017")
        activity.findViewById<View>(R.id.bill_id_search_button).performClick()
        val refund = activity.findViewById<View>(R.id.boRefund)
        idleUntil({ "the found bill is shown, requests ${backend.requests}" }) {
            (activity.findViewById<View>(R.id.boBillId) as TextView).text.toString() == "2026-0000017" && refund.isShown && refund.isEnabled
        }
        // Frames go on for a while: the spinner's selection is delivered on layout.
        val until = System.currentTimeMillis() + 2000
        idleUntil("a while after the bill is shown") { System.currentTimeMillis() > until }

        // No change of the person count is sent.
        assertFalse(backend.requests.toString(), backend.requests.any { it.startsWith("PUT /api/payment-bills/pb1") })
    }
}
