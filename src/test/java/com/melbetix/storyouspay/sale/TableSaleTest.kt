package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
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
import com.melbetix.storyouspay.fragments.dialogs.MovePaymentItemDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.PaymentDetailDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.PersonCountDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CheckoutCalculatorDialogBase
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.PaymentItemDetailDialogFragment
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.print.StandInLanPrinter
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
import java.nio.charset.Charset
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
    private companion object { const val DATA = "stubs/backend/backend-data.json" }

    private val app get() = RuntimeEnvironment.getApplication()
    // The app reaches desks and the menu on its fixed API host (https://api.pos.example), served by startTls().
    private var backend = standIn()

    /**
     * The data file's backend whose till prints at a LAN printer (the stand-in on 127.0.0.1:9100); with [kitchen],
     * the till's printer is a kitchen screen (driver 38) that the menu item goes to.
     */
    private fun standIn(kitchen: Boolean = false) = BackendStandIn(File(DATA).readText().let {
        if (!kitchen) it.replace("\"printers\": []", "\"printers\": [{\"name\": \"Bar\", \"printerId\": \"pr1\", \"driver\": 19, \"address\": \"127.0.0.1\"}], \"mainPrinterId\": \"pr1\"")
        else it.replace("\"printers\": []", "\"printers\": [{\"name\": \"Kitchen\", \"printerId\": \"k1\", \"driver\": 38}]")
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

    /** Logs in and taps table T1 on the sale screen once [ready]; returns the sale screen. */
    private fun tapDesk(ready: () -> Boolean = { true }): SaleFragment {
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
        idleUntil({ "desk listed, requests ${backend.requests}" }) { deskRow() != null && ready() }
        deskRow()!!.itemView.performClick()
        return sale
    }

    /** Logs in, takes desk T1, orders the first menu item and closes the menu; returns the sale screen and session code. */
    private fun orderOnDesk(): Pair<SaleFragment, String> {
        // The active session is kept in a static, so one of an earlier test may still be there.
        val before = app.repProvider.activePSC.getActivePSCValue()
        val sale = tapDesk()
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
    fun payAllInCashFinishesTheSessionAndSendsAndPrintsTheBill() = StandInLanPrinter().use { printer ->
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
        // The bill is printed at the main printer with the next id of the place's bill settings.
        idleUntil({ "bill printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).let { text -> "Espresso" in text && "A12026000017" in text } }
        }
    }

    private fun payment(sale: SaleFragment) = sale.childFragmentManager.fragments.filterIsInstance<PaymentFragment>().single()

    /** The window of a dialog fragment while it is shown. */
    private fun dialogView(fragment: DialogFragment?) = fragment?.dialog?.takeIf { it.isShowing }?.window?.decorView

    @Test
    fun personCountOfThreeIsKeyedInWhenADeskIsTaken() {
        // A place that requires the number of persons; the backend tells the till to load its settings.
        backend.stop()
        backend = BackendStandIn(File(DATA).readText().replace("\"requireNumberOfPersons\": false", "\"requireNumberOfPersons\": true")).start().startTls()
        backend.pushMessage("refreshPlaceSettings")
        val desks = tapDesk { app.repProvider.deviceConfig.isRequiredNumberOfPersons() }.childFragmentManager.fragments.filterIsInstance<DesksFragment>().single()

        // Tapping the desk asks for the person count; the waiter keys in 3 and confirms.
        fun dialog() = desks.childFragmentManager.findFragmentByTag(PersonCountDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("person count asked") { dialogView(dialog()) != null }
        val content = dialogView(dialog())!!
        content.findViewById<View>(R.id.calc03).performClick()
        assertEquals("3", content.findViewById<TextView>(R.id.calc_value).text.toString())
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(android.R.string.ok) }.performClick()
        idleUntil({ "a session for 3 persons: ${app.repProvider.activePSC.getActivePSCValue()?.paymentSession?.note?.personCount}" }) {
            app.repProvider.activePSC.getActivePSCValue()?.let { it.deskId == "desk1" && it.paymentSession.note.personCount == 3 } == true
        }
    }

    @Test
    fun tappedSessionItemOpensItsDetailAndAnotherPieceIsOrdered() {
        val (sale, code) = orderOnDesk()
        val payment = payment(sale)
        val sentBefore = updates().size

        // The session's accepted item is listed; the waiter taps it and gets its detail.
        val accepted = payment.requireView().findViewById<RecyclerView>(R.id.accepted_items)
        idleUntil({ "accepted item listed: ${accepted.childCount}" }) { accepted.findViewHolderForAdapterPosition(0) != null }
        accepted.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        fun detail() = payment.childFragmentManager.findFragmentByTag(PaymentItemDetailDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("item detail shown") { dialogView(detail()) != null }

        // Plus raises the count to 2; confirm orders the added piece, and closing the menu sends it.
        val content = dialogView(detail())!!
        idleUntil("count shown") { content.findViewById<View>(R.id.button_plus) != null }
        content.findViewById<View>(R.id.button_plus).performClick()
        content.findViewById<View>(R.id.buttonConfirm).performClick()
        idleUntil({ "a piece ordered: ${app.repProvider.activePSC.getOrderingItemsValue()}" }) {
            app.repProvider.activePSC.getOrderingItemsValue().size == 1
        }
        val menu = sale.childFragmentManager.findFragmentByTag(SaleFragment.FRAGMENT_TAG_MENU) as MenuFragment
        menu.requireView().findViewById<View>(R.id.contextual_menu_ok_button).performClick()
        fun kept() = app.dataService.paymentContainer.getPSC(code)?.paymentSession
        idleUntil({ "2 kept: ${kept()?.acceptedItems?.values?.map { it.quantity }}, sent ${updates().drop(sentBefore)}" }) {
            kept()?.acceptedItems?.values?.sumOf { it.quantity }?.toInt() == 2
        }
    }

    @Test
    fun cashPaidWithChangeOnTheCashReturnCalculator() {
        val (sale, code) = orderOnDesk()
        val activity = this.activity!!
        val sentBefore = updates().size

        // Pay all, then a long press on cash opens the cash-return calculator.
        payment(sale).requireView().findViewById<View>(R.id.contextual_pay_all_button).performClick()
        fun checkout() = activity.supportFragmentManager.findFragmentByTag("CheckoutDialogFragment") as? CheckoutDialogFragment
        idleUntil("checkout dialog shown") { checkout()?.view != null }
        checkout()!!.requireView().findViewById<Button>(R.id.method1).performLongClick()
        fun calculator() = checkout()?.childFragmentManager?.findFragmentByTag(CheckoutCalculatorDialogBase.TAG) as? DialogFragment
        idleUntil("cash return calculator shown") { dialogView(calculator()) != null }

        // The waiter keys in 1, 0, 0: 100 paid for 45, 55 to return; confirm pays the session.
        val content = dialogView(calculator())!!
        listOf(R.id.calc_num_1, R.id.calc_num_0, R.id.calc_num_0).forEach { content.findViewById<View>(it).performClick() }
        assertEquals("100", content.findViewById<TextView>(R.id.paid_price).text.toString())
        assertTrue(content.findViewById<TextView>(R.id.return_price).text.toString(), "55" in content.findViewById<TextView>(R.id.return_price).text)
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm_payment) }.performClick()
        idleUntil({ "bill uploaded: ${updates().drop(sentBefore)}" }) {
            updates().drop(sentBefore).any { code in it && "\"bill\"" in it }
        }
    }

    /** Taps the session's header on the sale screen and returns the session detail dialog's window. */
    private fun openSessionDetail(sale: SaleFragment): View {
        payment(sale).requireView().findViewById<View>(R.id.personProfile).performClick()
        fun detail() = sale.parentFragmentManager.findFragmentByTag(PaymentDetailDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("session detail shown") { dialogView(detail()) != null }
        return dialogView(detail())!!
    }

    @Test
    fun sessionMovedToAnotherDeskFromItsDetail() {
        val (sale, code) = orderOnDesk()
        val sentBefore = updates().size

        // In the session's detail the waiter changes its desk and picks the other table.
        openSessionDetail(sale).findViewById<View>(R.id.change_payment_desk).performClick()
        fun picker() = sale.parentFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("setDeskDialog") } as? DialogFragment
        idleUntil({ "desk picker shown: ${sale.parentFragmentManager.fragments.map { it to it.childFragmentManager.fragments }}" }) { dialogView(picker()) != null }
        val desks = dialogView(picker())!!.findViewById<RecyclerView>(R.id.desks)
        idleUntil("other desk listed") { desks.findViewHolderForAdapterPosition(0) != null }
        desks.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The session now sits on desk2 and the move is sent.
        idleUntil({ "moved: ${updates().drop(sentBefore)}" }) {
            app.dataService.paymentContainer.getPSC(code)?.deskId == "desk2" && updates().drop(sentBefore).any { code in it && "desk2" in it }
        }
    }

    @Test
    fun itemMovedToANewSessionOnAnotherDesk() {
        val (sale, code) = orderOnDesk()

        // In the session's detail the waiter moves items: a tap on the accepted item moves one piece.
        openSessionDetail(sale).findViewById<View>(R.id.move_payment_item).performClick()
        fun detail() = sale.parentFragmentManager.findFragmentByTag(PaymentDetailDialogFragment.DIALOG_TAG)
        fun move() = detail()?.childFragmentManager?.findFragmentByTag(MovePaymentItemDialogFragment.TAG) as? DialogFragment
        idleUntil("move dialog shown") { dialogView(move()) != null }
        val content = dialogView(move())!!
        val list = content.findViewById<ListView>(R.id.payment_item_list_view)
        idleUntil("item listed") { list.childCount > 1 }
        list.getChildAt(1).findViewById<View>(R.id.source_count_text_view).performClick()

        // "New" asks for the desk of the new session; the waiter picks table T2.
        val newPs = content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.new_ps) }
        idleUntil("new session enabled") { newPs.isEnabled }
        newPs.performClick()
        fun target() = move()?.childFragmentManager?.findFragmentByTag("MoveToPSCDialogFragment") as? DialogFragment
        idleUntil("desks to move to shown") { dialogView(target()) != null }
        val desks = dialogView(target())!!.findViewById<RecyclerView>(R.id.recycler_content)
        idleUntil("desk listed") { desks.childCount > 1 }
        desks.getChildAt(1).performClick()
        idleUntil({ "moved: ${app.dataService.paymentContainer.containers.map { it.deskId to it.paymentSession.acceptedItems.values.map { i -> i.quantity } }}" }) {
            app.dataService.paymentContainer.containers.any { it.paymentSessionCode != code && it.deskId == "desk2" && it.paymentSession.acceptedItems.isNotEmpty() }
        }
    }
}
