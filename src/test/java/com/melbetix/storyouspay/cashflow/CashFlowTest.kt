package com.melbetix.storyouspay.cashflow

import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Cash flow on the backend stand-in's cash desk (its data file: a close, a new balance of 1500, a
 * shift of -200 and cash bills of 90 and 100 since): the day close with its blind balance and the sums
 * printed on it, and the cash flow screen's timeline after a close made on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CashFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun stop() = backend.stop()

    @Test
    fun dayCloseSumsTheSalesOfTheCashDesk() = runBlocking {
        ApiProvider.instance.init(backend.baseUrl, backend.baseUrl, backend.baseUrl, backend.baseUrl, backend.baseUrl, app)
        val cashFlow = app.repProvider.cashFlow

        val closure = cashFlow.makeCashDeskClose("zone-1", "m1", "p1", BigDecimal("1300"), "evening")
        val sent = backend.uploads["POST /cashDesks/m1-p1/close"].orEmpty().single()
        assertTrue(sent, """"blindBalance":1300""" in sent && """"note":"evening"""" in sent)

        val print = closure.toClosurePrint()
        assertEquals(Price(BigDecimal(190)).formattedPrice(), print.atCashDeskByPaymentMethod[TOTAL_PLACEHOLDER])
        assertEquals(Price(BigDecimal(190)).formattedPrice(), print.atCashDeskByPaymentMethod["cash"])
        // 1500 - 200 + 190 in the cash desk against the 1300 the cashier counted.
        assertEquals(Price(BigDecimal(190)).formattedPrice(), print.cashflowDifference)
        // The short timeline (three days) starts with the close.
        assertEquals(closure.operationId, cashFlow.loadTimeline("zone-1", "m1", "p1", fullTimeline = false).operations.first().operationId)
    }

    /** The cash flow screen, opened from the navigation: the cashier closes the cash desk and the close heads the timeline with its cash. */
    @Test
    fun closeMadeOnTheCashFlowScreenHeadsItsTimeline() {
        backend.startTls()
        configureDevice(backend, placeId = "p1", merchantId = "m1")
        val activity = openMainScreen().webLogin(backend).get()
        val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { drawFrame(activity.window.decorView) }
        idleUntil("logged in") { app.repProvider.auth.isLoggedIn() }
        activity.openNavigation()
        idleUntil("the navigation is open") { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_cashflow_new).performClick()
        idleUntil({ "the cash flow screen, requests ${backend.requests}" }) {
            activity.findViewById<View>(R.id.timelineView) != null && "GET /cashDesks/m1-p1/timeline" in backend.requests
        }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container) as CashFlowFragment
        activity.findViewById<View>(R.id.closureClose).performClick()
        fun dialog() = screen.childFragmentManager.findFragmentByTag("CLOSE") as? DialogFragment
        idleUntil({ "the close dialog with the preview, requests ${backend.requests}" }) {
            dialog()?.dialog?.isShowing == true && "GET /cashDesks/m1-p1/preview" in backend.requests
        }
        dialog()!!.dialog!!.findViewById<View>(R.id.makeCloseButton).findViewById<View>(android.R.id.button1).performClick()
        idleUntil({ "the close is made, requests ${backend.requests}" }) { "POST /cashDesks/m1-p1/close" in backend.requests && dialog() == null }

        val timeline = activity.findViewById<View>(R.id.timelineView) as RecyclerView
        fun amounts() = timeline.allViews.filter { it.id == R.id.tv_amount }.map { (it as TextView).text.toString() }.toList()
        // The close comes in above the rows shown; the cashier scrolls up to it.
        idleUntil({ "the close heads the timeline: ${amounts()} of ${timeline.adapter?.itemCount} rows, requests ${backend.requests}" }) {
            timeline.scrollToPosition(0)
            amounts().firstOrNull() == Price(BigDecimal(1490)).formattedPrice()
        }
    }
}
