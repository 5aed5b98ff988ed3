package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.PrintType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A Czech invoice at checkout (the place's feature "czechInvoices"): the invoice form fills the
 * company from the company register by its number (see [TableSaleScreen]).
 */
class InvoiceCheckoutTest : InvoiceCheckout() {
    @Test
    fun companyNumberTypedInTheInvoiceFormFillsTheCompany() {
        val form = invoiceFormFilledFromTheRegister()
        assertEquals(listOf("Mostni 12", "Brno", "60200", "CZ27074358"),
            listOf(R.id.street, R.id.town, R.id.zip_number, R.id.vat_id).map { form.findViewById<EditText>(it).text.toString() })
    }
}

/** A table sale on a till of a place with Czech invoices, up to the invoice form at checkout. */
abstract class InvoiceCheckout : TableSaleScreen() {
    init {
        // Robolectric's spinner otherwise reports a selection at once, without the selected row's view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        backend.stop()
        backend = standIn { it.replace("\"useMenuApiNotOnlyForAdditions\": true", "\"useMenuApiNotOnlyForAdditions\": true, \"czechInvoices\": true") }
    }

    protected fun checkout() = activity?.supportFragmentManager?.findFragmentByTag("CheckoutDialogFragment") as? CheckoutDialogFragment

    /** Orders on a desk, pays all and picks the invoice; types the company's number in the form and taps Fill; returns the form. */
    protected fun invoiceFormFilledFromTheRegister(): View {
        val (sale, _) = orderOnDesk()
        val checkout = payAll(sale)
        val printTypes = checkout.requireView().findViewById<Spinner>(R.id.printType)
        idleUntil("the print types are laid out") { drawFrame(checkout.dialog!!.window!!.decorView); printTypes.selectedView != null }
        printTypes.setSelection((0 until printTypes.count).single { printTypes.getItemAtPosition(it) == PrintType.PRINT_TYPE_INVOICE })
        fun form() = checkout.childFragmentManager.findFragmentByTag("inputFiscalSubscriberDialog") as? DialogFragment
        idleUntil({ "the invoice form, print types ${(0 until printTypes.count).map { printTypes.getItemAtPosition(it) }}" }) { dialogView(form()) != null }
        val content = dialogView(form())!!
        content.findViewById<EditText>(R.id.business_id).setText("27074358")
        val fill = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        (fill.contentView as Button).performClick()
        idleUntil({ "the company filled in, requests ${backend.requests}" }) {
            content.findViewById<EditText>(R.id.company_name).text.toString() == "Kavarna U Mostu s.r.o."
        }
        return content
    }
}
