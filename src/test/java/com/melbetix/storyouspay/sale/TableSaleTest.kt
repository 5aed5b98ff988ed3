package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.melbetix.httpserver.Messages
import com.melbetix.httpserver.get
import com.melbetix.httpserver.openSocket
import com.melbetix.httpserver.send
import com.melbetix.httpserver.testClient
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.fragments.MenuFragment
import com.melbetix.storyouspay.fragments.PaymentFragment
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.fragments.SaleFragment
import com.melbetix.storyouspay.fragments.adapters.desks.DeskRecyclerListItemViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.Socket
import java.time.Duration

/**
 * A table sale on a configured till: the waiter picks a desk on the sale screen, orders an item
 * from the menu drawer, and closing the menu sends the session's change to the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The kitchen test runs first: the active user is app-wide, so an earlier test's app still logs in
// too, and its state init (which carries the bill settings) can take the place of this app's.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TableSaleTest {

    private val app get() = RuntimeEnvironment.getApplication()
    // The app reaches desks and the menu on its fixed API host (https://api.pos.example), served by startTls().
    private var backend = standIn()

    /** The data file's backend; with [kitchen], the till's printer is a kitchen screen (driver 38) that the menu item goes to. */
    private fun standIn(kitchen: Boolean = false) = BackendStandIn(File("stubs/backend/backend-data.json").readText().let {
        if (!kitchen) it else it.replace("\"printers\": []", "\"printers\": [{\"name\": \"Kitchen\", \"printerId\": \"k1\", \"driver\": 38}]")
            .replace("\"placeValues\": {", "\"placeValues\": {\"printerIds\": [\"k1\"], ")
    }).start().startTls()

    @After
    fun tearDown() = backend.stop()

    /** Frames are drawn as the clock goes on, so drawer slides and list layouts settle. */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) {
        activity?.let { it.supportFragmentManager.findFragmentById(R.id.container) as? SaleFragment }?.let { sale ->
            // The sale screen's own parent is drawn too: the drawer settles in computeScroll, which
            // its parent calls while drawing it.
            listOf(sale.requireActivity().window.decorView, sale.requireView().parent as View).forEach(::drawFrame)
        }
    }

    private var activity: WaiterActivity? = null

    /** The configured device (as in WaiterActivityTest) with waiter u1 logged in through the web login. */
    private fun openMainScreenLoggedIn(): WaiterActivity {
        // Ids the configuration by code stores (device config "1234" of the data file).
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        val controller = openMainScreen()
        activity = controller.get()
        return controller.webLogin(backend).get()
    }

    private fun updates() = backend.uploads.filterKeys { it.endsWith("/api/ps/update") }.values.flatten()

    /** Logs in, takes desk T1, orders the first menu item and closes the menu; returns the sale screen and session code. */
    private fun orderOnDesk(): Pair<SaleFragment, String> {
        val activity = openMainScreenLoggedIn()
        val fragments = activity.supportFragmentManager
        idleUntil({ "the sale screen is shown: ${fragments.findFragmentById(R.id.container)}" }) {
            fragments.findFragmentById(R.id.container) is SaleFragment
        }
        val sale = fragments.findFragmentById(R.id.container) as SaleFragment
        val desks = sale.childFragmentManager.fragments.filterIsInstance<DesksFragment>().single()
        val desksList = desks.requireView().findViewById<RecyclerView>(R.id.desks_recycler)

        // The desks of the backend are listed; the waiter taps table T1.
        fun deskRow() = (0 until (desksList.adapter?.itemCount ?: 0)).asSequence()
            .mapNotNull { desksList.findViewHolderForAdapterPosition(it) as? DeskRecyclerListItemViewHolder }.firstOrNull()
        idleUntil({ "desk listed, requests ${backend.requests}" }) { deskRow() != null }
        // The active session is kept in a static, so one of an earlier test may still be there.
        val before = app.repProvider.activePSC.getActivePSCValue()
        deskRow()!!.itemView.performClick()
        idleUntil({ "a session on desk1 is active" }) {
            app.repProvider.activePSC.getActivePSCValue()?.let { it !== before && it.deskId == "desk1" } == true
        }
        val session = app.repProvider.activePSC.getActivePSCValue()!!

        // The menu drawer opens with the first category; the waiter taps its item.
        val drawer = sale.requireView().findViewById<DrawerLayout>(R.id.drawer_layout)
        val leftDrawer = sale.requireView().findViewById<View>(R.id.left_drawer)
        idleUntil({ "the menu drawer opens" }) { drawer.isDrawerOpen(leftDrawer) }
        val menu = sale.childFragmentManager.findFragmentByTag(SaleFragment.FRAGMENT_TAG_MENU) as MenuFragment
        val items = menu.requireView().findViewById<RecyclerView>(R.id.menu_item_expandable_list_view)
        idleUntil({ "menu items shown: ${items.adapter?.itemCount}" }) { items.findViewHolderForAdapterPosition(0) != null }
        items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil({ "the item is ordered" }) { app.repProvider.activePSC.getOrderingItemsValue().size == 1 }

        // OK closes the menu; the closed drawer finishes the ordering and the change is uploaded.
        menu.requireView().findViewById<View>(R.id.contextual_menu_ok_button).performClick()
        idleUntil({ "the menu drawer closes" }) { !drawer.isDrawerVisible(leftDrawer) }
        idleUntil({ "uploaded: ${updates()}, requests ${backend.requests}" }) {
            updates().any { session.paymentSessionCode in it && "Espresso" in it }
        }
        // The backend's answer gives the session the app keeps its accepted item.
        fun kept() = app.dataService.paymentContainer.getPSC(session.paymentSessionCode)?.paymentSession
        idleUntil({ "item kept: ${kept()?.acceptedItems?.values}" }) { kept()?.acceptedItems?.values?.map { it.title } == listOf("Espresso") }
        return sale to session.paymentSessionCode
    }

    @Test
    fun waiterOrdersAnItemOnADeskAndTheSessionIsSent() {
        val (_, code) = orderOnDesk()
        // The upload opens the session on the tapped desk with the ordered item.
        val sent = updates().first { code in it }
        assertTrue(sent, "\"init\":{\"deskId\":\"desk1\"" in sent && "\"title\":\"Espresso\"" in sent)
    }

    @Test
    fun kitchenScreenShowsTheOrderedItemAndMarksItReady() {
        backend.stop()
        backend = standIn(kitchen = true)
        // A kitchen client follows the screen's stream once the app's server listens.
        idleUntil("kitchen server up") { runCatching { Socket("127.0.0.1", 9080).close() }.isSuccess }
        val client = testClient()
        val stream = Messages()
        client.openSocket("ws://127.0.0.1:9080/kitchen/stream/", stream)
        orderOnDesk()
        // The bon goes to the kitchen screen: its client gets it pushed and reads it with the desk's item.
        idleUntil({ "bon pushed: ${stream.received}" }) { stream.received.any { "Espresso" in it } }
        val bill = client.get("http://127.0.0.1:8080/kitchen/data/").use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonArray.single().asJsonObject }
        assertEquals("Espresso", bill["items"].asJsonArray.single().asJsonObject["name"].asString)
        client.send("POST", "http://127.0.0.1:8080/kitchen/ready/", """{"id":"${bill["id"].asString}","printOnly":false}""").use { assertEquals(204, it.code) }
        idleUntil("marked ready") { app.repProvider.kitchenPrint.kitchenScreenPrintsValue.isEmpty() }
    }

    @Test
    fun payAllInCashFinishesTheSessionAndSendsTheBill() {
        val (sale, code) = orderOnDesk()
        val activity = this.activity!!
        val sentBefore = updates().size

        // Pay all opens the checkout dialog; the waiter picks cash, the only method of the place.
        val payment = sale.childFragmentManager.fragments.filterIsInstance<PaymentFragment>().single()
        payment.requireView().findViewById<View>(R.id.contextual_pay_all_button).performClick()
        fun checkout() = activity.supportFragmentManager.findFragmentByTag("CheckoutDialogFragment") as? CheckoutDialogFragment
        idleUntil({ "checkout dialog shown, requests ${backend.requests}" }) { checkout()?.view != null }
        val cash = checkout()!!.requireView().findViewById<Button>(R.id.method1)
        assertEquals(app.getString(R.string.payment_by_cash), cash.text.toString())
        cash.performClick()

        // The paid session is sent with its bill and leaves the till's open sessions.
        idleUntil({ "bill uploaded: ${updates().drop(sentBefore)}, requests ${backend.requests}" }) {
            updates().drop(sentBefore).any { code in it && "\"bill\"" in it }
        }
        idleUntil({ "session closed: ${app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state}" }) {
            app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state.let { it == null || it == PaymentSession.SESSION_STATE_SESSION_PAID }
        }
    }
}
