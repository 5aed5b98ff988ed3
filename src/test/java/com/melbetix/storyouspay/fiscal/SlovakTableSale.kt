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
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.sale.TableSaleScreen
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** The menu's virtual item of [type] (voucherExchange, invoicePayment), which those payments are made with; its id is encoded as ObjectIds reads it. */
internal fun JsonObject.virtualItem(type: String) = getAsJsonObject("menu").add("virtualProducts",
    JsonParser.parseString("""[{"productId":"hbW45NjI0","name":"$type","type":"$type","measure":"pcs","vatRate":21,"vatId":1,"transitionVatId":null}]"""))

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
        payment(sale).requireView().findViewById<View>(R.id.contextual_pay_all_button).performClick()
        fun checkout() = activity!!.supportFragmentManager.findFragmentByTag(CheckoutDialogFragment.DIALOG_TAG) as? CheckoutDialogFragment
        idleUntil("checkout shown") { checkout()?.view != null }
        return checkout()!!
    }
}
