/*
 * Each test drives the real UI end to end. configureDevice and a web login on a local TLS backend
 * come first. A terminal is then paired on a worker thread, desk T1 and the first menu item are
 * tapped, and the order is sent. payByCard continues through Pay all, the card button of the
 * checkout dialog and the confirm button of the card calculator. idleUntil draws a frame of the
 * activity window on every step once activity is set, so laid-out RecyclerView rows and dialogs
 * appear. shown searches dialog fragments in the fragment tree recursively, which is how the error
 * dialogs are found.
 */
package com.melbetix.storyouspay.terminal

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import com.belrono.remoteterminalapi.TransactionProgressResponse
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
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.settings.terminal.TerminalViewModel
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.fragments.MenuFragment
import com.melbetix.storyouspay.fragments.PaymentFragment
import com.melbetix.storyouspay.fragments.SaleFragment
import com.melbetix.storyouspay.fragments.adapters.desks.DeskRecyclerListItemViewHolder
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CardCheckoutCalculatorDialog
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.newInstance
import com.melbetix.storyouspay.viewModel.CommonDialogFragment
import com.melbetix.terminal.gpterminalslib.allInOne.GPTerminal
import com.melbetix.terminal.trt.RemoteTerminalStandIn
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Card payments from the checkout of a table sale (as TableSaleTest orders) on terminals that
 * answer through the app: the GP E-series payment app (its result intent completes the payment)
 * and the remote terminal (TRT stand-in), whose decline is shown and whose customer display gets
 * the order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTerminalTest {

    /**
     * A getter, so the application is looked up each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    // The place takes cards too.
    private val backend = BackendStandIn(File("stubs/backend/backend-data.json").readText()
        .replace("}], \"paymentSessions\"", "}, { \"code\": \"card\", \"name\": \"Card\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }], \"paymentSessions\"")
    ).start().startTls()
    /**
     * The remote terminal server. Tests set its finalResponse and read its acknowledged ids and
     * display requests.
     */
    private val trt = RemoteTerminalStandIn()

    @After
    fun tearDown() {
        backend.stop()
        trt.stop()
    }

    /**
     * Set in orderOnDesk. Until then idleUntil draws nothing.
     */
    private lateinit var activity: WaiterActivity
    /**
     * Steps of 16 ms, roughly one display frame each, so every poll can lay out and draw the
     * window.
     */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) {
        if (::activity.isInitialized) drawFrame(activity.window.decorView)
    }

    /** Pairs [terminal], logs in and orders the first menu item on desk T1; returns the sale screen. */
    private fun orderOnDesk(terminal: Terminal): SaleFragment {
        // Stores the device, place and merchant ids that the backend data expects.
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        // Android starts ProcessLifecycleOwner through the manifest's InitializationProvider, which Robolectric leaves out.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Opens the main screen, logs in through the web login against the backend and keeps the
        // resulting WaiterActivity.
        activity = openMainScreen().webLogin(backend).get()
        // Pairing runs on a worker thread while the main looper keeps idling.
        idleUntil.onWorker("paired") { TerminalViewModel(app).setupTerminal(terminal) }
        // After login the container fragment becomes the SaleFragment.
        idleUntil("sale screen") { activity.supportFragmentManager.findFragmentById(R.id.container) is SaleFragment }
        val sale = activity.supportFragmentManager.findFragmentById(R.id.container) as SaleFragment
        val desks = sale.childFragmentManager.fragments.filterIsInstance<DesksFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.desks_recycler)
        // The as? cast yields null until the first row is bound, which is what the wait below
        // relies on.
        fun deskRow() = desks.findViewHolderForAdapterPosition(0) as? DeskRecyclerListItemViewHolder
        idleUntil("desk listed") { deskRow() != null }
        // Tapping the desk opens its payment session, which the next wait checks by its desk id.
        deskRow()!!.itemView.performClick()
        idleUntil("session on desk1") { app.repProvider.activePSC.getActivePSCValue()?.deskId == "desk1" }
        // The menu is looked up by the tag under which SaleFragment adds it.
        val menu = sale.childFragmentManager.findFragmentByTag(SaleFragment.FRAGMENT_TAG_MENU) as MenuFragment
        val items = menu.requireView().findViewById<RecyclerView>(R.id.menu_item_expandable_list_view)
        idleUntil("menu items shown") { items.findViewHolderForAdapterPosition(0) != null }
        // Taps the first menu item, which lands in the ordering items, not yet in the session.
        items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("item ordered") { app.repProvider.activePSC.getOrderingItemsValue().size == 1 }
        // The OK button sends the ordering items and closes the menu drawer.
        menu.requireView().findViewById<View>(R.id.contextual_menu_ok_button).performClick()
        val drawer = sale.requireView().findViewById<DrawerLayout>(R.id.drawer_layout)
        idleUntil("menu closed") { !drawer.isDrawerVisible(sale.requireView().findViewById<View>(R.id.left_drawer)) }
        // The drawer reports its close a message later; the backend's answer keeps the item (as TableSaleTest waits).
        val code = app.repProvider.activePSC.getActivePSCValue()!!.paymentSessionCode
        // Waits on the container's copy of the session, which must hold exactly the one accepted
        // item.
        idleUntil("item kept") { app.dataService.paymentContainer.getPSC(code)?.paymentSession?.acceptedItems?.size == 1 }
        return sale
    }

    /** Pay all, card, then confirming the amount in the card calculator. */
    private fun payByCard(sale: SaleFragment) {
        // Pay all opens CheckoutDialogFragment on the activity's fragment manager.
        sale.childFragmentManager.fragments.filterIsInstance<PaymentFragment>().single().requireView()
            .findViewById<View>(R.id.contextual_pay_all_button).performClick()
        // Null until the dialog fragment has been added under that tag.
        fun checkout() = activity.supportFragmentManager.findFragmentByTag("CheckoutDialogFragment") as? CheckoutDialogFragment
        idleUntil("checkout shown") { checkout()?.view != null }
        // Asserting the label makes a change in the order of the payment methods fail here instead
        // of paying some other way.
        checkout()!!.requireView().findViewById<Button>(R.id.method2).also {
            assertEquals(app.getString(R.string.payment_by_card), it.text.toString())
        }.performClick()
        // The calculator is a child of the checkout dialog, not of the activity.
        fun calculator() = checkout()!!.childFragmentManager.fragments.filterIsInstance<CardCheckoutCalculatorDialog>().singleOrNull()
        idleUntil("card calculator shown") { calculator()?.dialog?.isShowing == true }
        // The confirm button is found by its translated text among all views of the dialog's
        // window.
        calculator()!!.dialog!!.window!!.decorView.allViews
            .first { it is TextView && it.text.toString() == app.getString(R.string.confirm_payment) }.performClick()
    }

    /** The dialog of [tag] on the main screen or in one of its fragments, if showing. */
    private fun shown(tag: String, fragments: List<Fragment> = activity.supportFragmentManager.fragments): Dialog? =
        fragments.firstNotNullOfOrNull { fragment ->
            (fragment as? DialogFragment)?.dialog?.takeIf { fragment.tag == tag && it.isShowing } ?: shown(tag, fragment.childFragmentManager.fragments)
        }

    @Test
    fun gpAppTerminalPaysThroughItsAppsResult() {
        // Registering the payment app's package in the package manager lets the GP E-series
        // terminal find its app.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = GPTerminal.PKG_PAY_APP_PAX_E_SERIES })
        // The app-based terminal is created without an address.
        val sale = orderOnDesk(Terminal.create(newInstance("gpterm_e", "GP")))
        val code = app.repProvider.activePSC.getActivePSCValue()!!.paymentSessionCode
        payByCard(sale)

        // The payment app is started for its result with the amount.
        idleUntil("payment app started") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // This takes the started intent off the queue, so the following lines read the intent that
        // was just peeked.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("${GPTerminal.PKG_PAY_APP_PAX_E_SERIES}.MainActivity", started.intent.component!!.className)
        // The amount travels as JSON in the POS_EMULATOR_EXTRA string.
        assertTrue(started.intent.getStringExtra("POS_EMULATOR_EXTRA")!!.contains("\"Amount\":45"))

        // The app's approval comes back to the main screen and completes the payment.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("POS_EMULATOR_RESULT",
            """{"Result":0,"AuthCode":"AUTH-7","CardBrand":"VISA","BIN":"411111","HostTransID":"H-000123456","TerminalID":"T-9","MaskedPAN":"4111********1111","SequenceNumber":"12"}"""))
        // Either the session has left the container or it is in SESSION_PAID. The wait accepts
        // both as paid.
        idleUntil({ "session paid: ${app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state}" }) {
            app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state.let { it == null || it == PaymentSession.SESSION_STATE_SESSION_PAID }
        }
    }

    @Test
    fun declinedRemoteTerminalPaymentIsShown() {
        // The remote terminal ends the transaction with a CardDeclined failure.
        trt.finalResponse = { TransactionProgressResponse.PaymentFailure(RemoteTerminalStandIn.TRANSACTION_ID, "CardDeclined") }
        payByCard(orderOnDesk(Terminal.create(newInstance("trt_remote", "Remote", trt.address))))

        idleUntil("decline shown") { shown(CommonDialogFragment.TAG) != null }
        // The app acknowledges the failed transaction exactly once.
        assertEquals(listOf(RemoteTerminalStandIn.TRANSACTION_ID), trt.acknowledged)
        val texts = shown(CommonDialogFragment.TAG)!!.window!!.decorView.allViews.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), app.getString(R.string.terminal_operation_failed_declined_by_host) in texts)
        // The terminal progress dialog must be gone once the error is shown.
        assertEquals(null, shown("TerminalProgressDialog"))
    }

    @Test
    fun remoteTerminalCustomerDisplayGetsTheOrder() {
        // Locks the customer display flag on. The finally block unlocks it, so the lock does not
        // outlast this test even if it fails.
        FeatureFlagging.lockValueForTests("customerDisplay", true)
        try {
            orderOnDesk(Terminal.create(newInstance("trt_remote", "Remote", trt.address)))
            idleUntil({ "order displayed: ${trt.displayRequests}" }) {
                // The remote terminal must receive a display request whose order lists just the
                // ordered item's title.
                trt.displayRequests.any { request -> request.order?.map { it.title } == listOf("Espresso") }
            }
        } finally {
            FeatureFlagging.unlockValueForTests("customerDisplay")
        }
    }

    @Test
    fun unreachableRemoteTerminalPaymentEndsInAConnectionError() {
        // Nothing listens on the stopped stand-in's port.
        val address = trt.address
        // The terminal is stopped before pairing, so the address is kept but nothing listens
        // there.
        trt.stop()
        payByCard(orderOnDesk(Terminal.create(newInstance("trt_remote", "Remote", address))))

        idleUntil("connection error shown") { shown(CommonDialogFragment.TAG) != null }
        val texts = shown(CommonDialogFragment.TAG)!!.window!!.decorView.allViews.filterIsInstance<TextView>().map { it.text.toString() }
        // A connection failure is shown with its own message, not the decline text.
        assertTrue(texts.toString(), app.getString(R.string.terminal_operation_connection_error) in texts)
        // As with the decline, the progress dialog must be closed once the error is shown.
        assertEquals(null, shown("TerminalProgressDialog"))
    }
}
