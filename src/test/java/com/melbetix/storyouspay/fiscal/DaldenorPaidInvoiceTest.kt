package com.melbetix.storyouspay.fiscal

import android.view.View
import com.melbetix.daldenor_ui.dialogs.DaldenorPaidInvoiceDialog
import com.melbetix.design.TextInputLabelLayout
import com.melbetix.storyouspay.R
import org.junit.Test
import com.melbetix.daldenor_ui.R as DaldenorR

/** An invoice a Slovak till's waiter pays from the bills overview is paid as an item of its own and reaches daldeNor. */
class DaldenorPaidInvoiceTest : SlovakTableSale({ virtualItem("invoicePayment") }) {

    @Test
    fun invoicePaidFromTheBillsOverviewIsRegisteredWithDaldenor() {
        val activity = openMainScreenLoggedIn()
        daldenorReady()
        activity.openNavigation()
        idleUntil("the navigation is open") { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_bill_overview).performClick()
        fun payInvoice() = activity.findViewById<View>(R.id.button_pay_invoice)
        idleUntil("pay invoice offered") { payInvoice()?.let { it.isShown && it.isEnabled } == true }
        payInvoice().performClick()
        fun dialog() = shownDialog(DaldenorPaidInvoiceDialog::class, activity.supportFragmentManager.fragments)?.window?.decorView
        idleUntil("the invoice dialog is shown") { dialog() != null }

        dialog()!!.findViewById<TextInputLabelLayout>(DaldenorR.id.invoiceNumber).editText!!.setText("F2026001")
        dialog()!!.findViewById<TextInputLabelLayout>(DaldenorR.id.invoiceAmount).editText!!.setText("25,50")
        val confirm = dialog()!!.findViewById<View>(DaldenorR.id.confirm)
        idleUntil("confirm enabled") { confirm.isEnabled }
        confirm.performClick()

        // The paid invoice is ordered on a new session of its own and paid; daldeNor registers its payment.
        idleUntil({ "invoice payment sent: ${updates().takeLast(2)}" }) {
            updates().any { "Daldenor invoice payment" in it && "25.5" in it }
        }
        idleUntil({ "invoice payment registered: ${receipts().map { listOf("ReceiptType", "InvoiceNumber").map(it::getAttribute) }}" }) {
            receipts().any { it.getAttribute("ReceiptType") == "UF" && it.getAttribute("InvoiceNumber") == "F2026001" }
        }
    }
}
