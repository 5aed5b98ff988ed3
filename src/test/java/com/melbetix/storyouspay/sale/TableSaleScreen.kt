package com.melbetix.storyouspay.sale

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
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
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.fragments.MenuFragment
import com.melbetix.storyouspay.fragments.PaymentFragment
import com.melbetix.storyouspay.fragments.SaleFragment
import com.melbetix.storyouspay.fragments.adapters.desks.DeskRecyclerListItemViewHolder
import com.melbetix.storyouspay.managers.PayOptions
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * A table sale on a configured till: the waiter picks a desk on the sale screen, orders an item
 * from the menu drawer, and closing the menu sends the session's change to the backend.
 * The app's local servers and printers outlive a test's app in its JVM, so a job whose result
 * arrives at one of them (kitchen screen, LAN printer) has a test class of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class TableSaleScreen {
    protected companion object { const val DATA = "stubs/backend/backend-data.json" }

    protected val app get() = RuntimeEnvironment.getApplication()
    // The app reaches desks and the menu on its fixed API host (https://api.pos.example), served by startTls().
    protected var backend = standIn()

    /**
     * The data file's backend whose till prints at a LAN printer (the stand-in on 127.0.0.1:9100); with [kitchen],
     * the till's printer is a kitchen screen (driver 38) that the menu item goes to; [edit] changes the data file's text further.
     */
    protected fun standIn(kitchen: Boolean = false, edit: (String) -> String = { it }) = BackendStandIn(File(DATA).readText().let(edit).let {
        if (!kitchen) it.replace("\"printers\": []", "\"printers\": [{\"name\": \"Bar\", \"printerId\": \"pr1\", \"driver\": 19, \"address\": \"127.0.0.1\"}], \"mainPrinterId\": \"pr1\"")
        else it.replace("\"printers\": []", "\"printers\": [{\"name\": \"Kitchen\", \"printerId\": \"k1\", \"driver\": 38}]")
            .replace("\"placeValues\": {", "\"placeValues\": {\"printerIds\": [\"k1\"], ")
    }).start().startTls()

    @After
    fun tearDown() = backend.stop()

    /** Serves the data file as [edit] changes it (features, menu, desks) in place of the backend started so far. */
    protected fun restartBackend(edit: (String) -> String) {
        backend.stop()
        backend = BackendStandIn(edit(File(DATA).readText())).start().startTls()
    }

    /** The data file with these payment methods ([code] to name) after cash. */
    protected fun String.withPaymentMethods(vararg methods: Pair<String, String>): String {
        val cash = "\"paymentMethods\": [{ \"code\": \"cash\", \"name\": \"Cash\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }"
        return replace(cash, cash + methods.joinToString("") { (code, name) -> ", { \"code\": \"$code\", \"name\": \"$name\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }" })
    }

    /** The data file's menu, its first category holding also these items after Espresso (JSON of the menu API). */
    protected fun String.withMenuItems(vararg items: String) = replace("\"price\": 45 } } } }", "\"price\": 45 } } } }, " + items.joinToString())

    protected fun menuItem(id: String, name: String, price: Int, variable: Boolean = false) = """{ "productId": "$id", "name": "$name",
        "measure": "pcs", "isPriceVariable": $variable, "description": "", "type": "product", "placeValues": { "showInPos": true, "vatRate": 21,
        "vatId": 1, "integrationData": [], "priceLevels": { "default": { "price": $price } } } }"""

    /** The row of the shown menu category whose item is titled [title]. */
    protected fun menuRow(menu: MenuFragment, title: String): View? {
        val items = menu.requireView().findViewById<RecyclerView>(R.id.menu_item_expandable_list_view)
        return items.children.firstOrNull { row -> row.allViews.any { it is TextView && it.text.toString() == title } }
    }

    /** Saves a picture of [view] as target/screens/[name].png. */
    protected fun picture(view: View, name: String) {
        idleUntil("$name is laid out") { view.width > 0 }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Frames are drawn as the clock goes on, so drawer slides and list layouts settle. */
    protected val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) {
        activity?.let { it.supportFragmentManager.findFragmentById(R.id.container) as? SaleFragment }?.let { sale ->
            // The sale screen's own parent is drawn too: the drawer settles in computeScroll, which
            // its parent calls while drawing it.
            listOf(sale.requireActivity().window.decorView, sale.requireView().parent as View).forEach(::drawFrame)
        }
    }

    protected var activity: WaiterActivity? = null

    /** The configured device (as in WaiterActivityTest) with waiter u1 logged in through the web login. */
    protected fun openMainScreenLoggedIn(): WaiterActivity {
        // Ids the configuration by code stores (device config "1234" of the data file).
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        val controller = openMainScreen()
        activity = controller.get()
        return controller.webLogin(backend).get()
    }

    protected fun updates() = backend.uploads.filterKeys { it.endsWith("/api/ps/update") }.values.flatten()

    /** Waits until session [code]'s bill is uploaded after the first [sentBefore] updates; returns that upload. */
    protected fun uploadedBill(code: String, sentBefore: Int): String {
        fun bills() = updates().drop(sentBefore).filter { code in it && "\"bill\"" in it }
        idleUntil({ "bill uploaded: ${updates().drop(sentBefore)}, requests ${backend.requests}" }) { bills().isNotEmpty() }
        return bills().first()
    }

    /** Logs in and waits for the sale screen; returns it. */
    protected fun saleScreen(): SaleFragment {
        val fragments = openMainScreenLoggedIn().supportFragmentManager
        idleUntil({ "the sale screen is shown: ${fragments.findFragmentById(R.id.container)}" }) {
            fragments.findFragmentById(R.id.container) is SaleFragment
        }
        return fragments.findFragmentById(R.id.container) as SaleFragment
    }

    /** Logs in and taps table T1 on the sale screen once [ready]; returns the sale screen. */
    protected fun tapDesk(ready: () -> Boolean = { true }): SaleFragment {
        val sale = saleScreen()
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
    protected fun orderOnDesk(): Pair<SaleFragment, String> {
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

    /** Logs in, takes desk T1 and waits for the menu drawer; returns the menu and the new session's code. */
    protected fun menuOnDesk(): Pair<MenuFragment, String> {
        val before = app.repProvider.activePSC.getActivePSCValue()
        val sale = tapDesk()
        idleUntil("a session on desk1 is active") {
            app.repProvider.activePSC.getActivePSCValue()?.let { it !== before && it.deskId == "desk1" } == true
        }
        val drawer = sale.requireView().findViewById<DrawerLayout>(R.id.drawer_layout)
        idleUntil("the menu drawer opens") { drawer.isDrawerOpen(sale.requireView().findViewById<View>(R.id.left_drawer)) }
        val menu = sale.childFragmentManager.findFragmentByTag(SaleFragment.FRAGMENT_TAG_MENU) as MenuFragment
        return menu to app.repProvider.activePSC.getActivePSCValue()!!.paymentSessionCode
    }

    protected fun payment(sale: SaleFragment) = sale.childFragmentManager.fragments.filterIsInstance<PaymentFragment>().single()

    /** Taps pay all on [sale]'s session and waits for the checkout dialog; returns it. */
    protected fun payAll(sale: SaleFragment): CheckoutDialogFragment {
        payment(sale).requireView().findViewById<View>(R.id.contextual_pay_all_button).performClick()
        fun checkout() = activity!!.supportFragmentManager.findFragmentByTag(CheckoutDialogFragment.DIALOG_TAG) as? CheckoutDialogFragment
        idleUntil({ "checkout dialog shown, requests ${backend.requests}" }) { checkout()?.view != null }
        return checkout()!!
    }

    /** Orders on a desk, pays all and taps the checkout's button of [method]; returns the checkout and the session's code. */
    protected fun payWith(method: String): Pair<CheckoutDialogFragment, String> {
        val (sale, code) = orderOnDesk()
        val checkout = payAll(sale)
        val index = PayOptions.paymentMethods.indexOfFirst { it.code == method }
        checkout.requireView().findViewById<View>(listOf(R.id.method1, R.id.method2, R.id.method3)[index]).performClick()
        return checkout to code
    }

    /** The window of a dialog fragment while it is shown. */
    protected fun dialogView(fragment: DialogFragment?) = fragment?.dialog?.takeIf { it.isShowing }?.window?.decorView

}
