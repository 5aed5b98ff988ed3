package com.melbetix.storyouspay.sale

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.core.view.allViews
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.print.StandInLanPrinter
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.nio.charset.Charset

/** A table bill paid as a Czech invoice gets the backend's next invoice number and is printed with it (see [InvoiceCheckout]). */
class InvoiceNumberPrintTest : InvoiceCheckout() {
    @Test
    fun invoicePaidInCashIsPrintedWithTheBackendsInvoiceNumber() = StandInLanPrinter().use { printer ->
        val form = invoiceFormFilledFromTheRegister()
        // Without a bill yet, the payment date is picked by the user: tap the field, take the offered day.
        form.findViewById<View>(R.id.invoice_payment_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val confirm = form.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm) }
        idleUntil("the form is valid") { confirm.isEnabled }
        confirm.performClick()
        idleUntil("the form is closed") { checkout()?.childFragmentManager?.findFragmentByTag("inputFiscalSubscriberDialog") == null }
        checkout()!!.requireView().findViewById<Button>(R.id.method1).performClick()
        idleUntil({ "invoice printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}, requests ${backend.requests}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).let { text -> "2026000042" in text && "Kavarna U Mostu" in text } }
        }
    }
}
