package com.melbetix.storyouspay.cashflow

import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.melbetix.storyouspay.ApiStandIn
import com.melbetix.storyouspay.ApiStandIn.Answer
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
 * Cash flow through the app's repository and API client: the timeline of the last days, the day
 * close with its blind balance, and the sums printed on the closure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CashFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val api = ApiStandIn()

    private fun date(daysAgo: Int) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        .format(Date(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L))

    private val sales = """{"byPaymentMethod":{"cash":100,"card":50},"allSales":150,"discounts":5}"""

    private fun close(id: String, daysAgo: Int) = """{"operationId":"$id","time":"${date(daysAgo)}","type":"close",
        "personId":"p1","salesAtPlace":$sales,"salesAtCashDesk":$sales,"balance":{"cash":100,"blind":90},
        "lastClose":null,"note":"evening"}"""

    @After
    fun stop() = api.stop()

    @Test
    fun dayCloseSumsTheSalesOfTheCashDesk() = runBlocking {
        api.on("GET", "/cashDesks/m1-p1/timeline.*") { _, _ ->
            Answer(200, """{"operations":[${close("old", 5)},${close("recent", 1)}],"canSetBalance":true}""")
        }.on("POST", "/cashDesks/m1-p1/close.*") { _, _ -> Answer(200, close("today", 0)) }
            .startFor(app)
        val cashFlow = app.repProvider.cashFlow

        // The short timeline covers three days, whatever the server sends.
        val timeline = cashFlow.loadTimeline("zone-1", "m1", "p1", fullTimeline = false)
        assertEquals(listOf("recent"), timeline.operations.map { it.operationId })
        assertTrue(timeline.canSetBalance)
        assertTrue(api.requests.first().startsWith("GET /cashDesks/m1-p1/timeline?cashDeskId=zone-1&dateFrom="))

        val closure = cashFlow.makeCashDeskClose("zone-1", "m1", "p1", BigDecimal("90"), "evening")
        assertTrue(api.requests.last().contains(""""blindBalance":90"""))
        assertTrue(api.requests.last().contains(""""note":"evening""""))

        val print = closure.toClosurePrint()
        val byMethod = print.atCashDeskByPaymentMethod
        assertEquals(Price(BigDecimal(150)).formattedPrice(), byMethod[TOTAL_PLACEHOLDER])
        assertEquals(Price(BigDecimal(50)).formattedPrice(), byMethod["card"])
        // The counted cash against the blind balance the cashier entered.
        assertEquals(Price(BigDecimal(10)).formattedPrice(), print.cashflowDifference)
    }

    /** The cash flow screen, opened from the navigation, lists a closure, a cash shift and a new balance, each with its amount. */
    @Test
    fun cashFlowScreenListsTheTimelineItems() {
        val shift = """{"operationId":"s1","time":"${date(0)}","type":"shift","personId":"u1","amount":-20,"note":"change"}"""
        val balance = """{"operationId":"b1","time":"${date(0)}","type":"setBalance","personId":"u1","balance":80,"balanceDiffFromLastClose":-20,"note":""}"""
        api.on("GET", "/cashDesks/m1-p1/timeline.*") { _, _ ->
            Answer(200, """{"operations":[$balance,$shift,${close("c1", 1)}],"canSetBalance":true}""")
        }.start()
        // The API host is answered by this test's routes.
        val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start().startTls()
        backend.tlsHosts["api.pos.example"] = api
        try {
            configureDevice(backend, placeId = "p1", merchantId = "m1")
            val activity = openMainScreen().webLogin(backend).get()
            val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { drawFrame(activity.window.decorView) }
            idleUntil("logged in") { app.repProvider.auth.isLoggedIn() }
            activity.openNavigation()
            idleUntil("the navigation is open") { activity.isOpen() }
            activity.findViewById<View>(R.id.nav_cashflow_new).performClick()
            idleUntil("the cash flow screen") { activity.findViewById<View>(R.id.timelineView) != null }
            val timeline = activity.findViewById<View>(R.id.timelineView) as RecyclerView
            idleUntil({ "three timeline rows, requests ${api.requests}" }) { timeline.childCount == 3 }
            val amounts = timeline.allViews.filter { it.id == R.id.tv_amount }.map { (it as TextView).text.toString() }.toList()
            assertEquals(listOf(80, -20, 100).map { Price(BigDecimal(it)).formattedPrice() }, amounts)
        } finally {
            backend.stop()
        }
    }
}
