package com.melbetix.storyouspay.fiscal

import android.Manifest
import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.DaldenorStandIn
import com.melbetix.daldenor.DaldenorStandIn.Companion.child
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.sale.TableSaleScreen
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.w3c.dom.Element
import com.melbetix.daldenor_ui.R as DaldenorR

/** The menu's virtual item of [type] (voucherExchange, invoicePayment), which those payments are made with; its id is encoded as ObjectIds reads it. */
internal fun JsonObject.virtualItem(type: String) = getAsJsonObject("menu").add("virtualProducts",
    JsonParser.parseString("""[{"productId":"hbW45NjI0","name":"$type","type":"$type","measure":"pcs","vatRate":20,"vatId":1,"transitionVatId":null}]"""))

/** The dialog of the first dialog fragment of [type] among [fragments] and their children, while it is shown. */
internal fun shownDialog(type: KClass<out DialogFragment>, fragments: List<Fragment>): Dialog? = fragments.firstNotNullOfOrNull {
    (it as? DialogFragment)?.takeIf(type::isInstance)?.dialog?.takeIf { dialog -> dialog.isShowing } ?: shownDialog(type, it.childFragmentManager.fragments)
}

/**
 * A table sale ([TableSaleScreen]) on a Slovak till: the backend of [slovakTillBackend] as [edit]
 * changes it, with daldeNor's host served by [daldenor].
 */
abstract class SlovakTableSale(edit: JsonObject.() -> Unit = {}) : TableSaleScreen() {
    protected val daldenor = DaldenorStandIn()

    init {
        backend.stop()
        backend = slovakTillBackend(daldenor, edit)
    }

    // daldeNor tracks the register's location: the device has granted it.
    @Before
    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @After
    fun stopDaldenor() = daldenor.stop()

    protected fun daldenorReady() = idleUntil("daldeNor ready") { runCatching { Daldenor.requireInstance() }.isSuccess }

    /** Orders on desk T1 and opens the checkout with pay all, daldeNor ready. */
    protected fun openCheckout(): CheckoutDialogFragment {
        val (sale, _) = orderOnDesk()
        daldenorReady()
        return payAll(sale)
    }

    /**
     * Opens the checkout ([openCheckout]) and taps its button [buttonId] once it is shown and enabled ([offered]);
     * returns the checkout and the window of the daldeNor dialog of [type] it opened, while that is shown.
     */
    protected fun openCheckoutDialog(buttonId: Int, offered: String, type: KClass<out DialogFragment>): Pair<CheckoutDialogFragment, () -> View?> {
        val checkout = openCheckout()
        val button = checkout.requireView().findViewById<View>(buttonId)
        idleUntil(offered) { button.isShown && button.isEnabled }
        button.performClick()
        val dialog = { shownDialog(type, listOf(checkout))?.window?.decorView }
        idleUntil("the ${type.simpleName} is shown") { dialog() != null }
        return checkout to dialog
    }

    /** Taps the confirm of the daldeNor [dialog] once it is enabled and waits until the dialog closes. */
    protected fun confirmAndClose(dialog: () -> View?) {
        val confirm = dialog()!!.findViewById<View>(DaldenorR.id.confirm)
        idleUntil("confirm enabled") { confirm.isEnabled }
        confirm.performClick()
        idleUntil("the dialog is closed") { dialog() == null }
    }

    /** The ReceiptData of each receipt the daldeNor stand-in was asked to register. */
    protected fun receipts(): List<Element> = daldenor.requests.filter { it.operation == "RegisterReceiptRequest" }.map { child(it.body, "ReceiptData") }

    /** Pays all on the [checkout] in cash and waits for the daldeNor stand-in to register a receipt [matching]. */
    protected fun payInCashAndAwaitReceipt(checkout: CheckoutDialogFragment, matching: (Element) -> Boolean) {
        checkout.requireView().findViewById<View>(R.id.method1).performClick()
        idleUntil({ "receipt registered: ${receipts().map { it.attributes.let { a -> (0 until a.length).map { i -> a.item(i) } } }}" }) { receipts().any(matching) }
    }
}
