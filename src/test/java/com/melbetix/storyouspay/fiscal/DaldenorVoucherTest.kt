package com.melbetix.storyouspay.fiscal

import android.view.View
import com.melbetix.daldenor_ui.dialogs.DaldenorVoucherDialog
import com.melbetix.design.TextInputLabelLayout
import com.melbetix.storyouspay.R
import org.junit.Test
import org.w3c.dom.Element
import com.melbetix.daldenor_ui.R as DaldenorR

/** A voucher typed in the voucher dialog of a Slovak till's checkout is on the receipt daldeNor registers. */
class DaldenorVoucherTest : SlovakTableSale({ virtualItem("voucherExchange") }) {

    @Test
    fun voucherTypedAtCheckoutIsOnTheRegisteredReceipt() {
        val checkout = openCheckout()
        val voucherButton = checkout.requireView().findViewById<View>(R.id.voucherButton)
        idleUntil("a voucher can be used") { voucherButton.isShown && voucherButton.isEnabled }
        voucherButton.performClick()
        fun dialog() = shownDialog(DaldenorVoucherDialog::class, listOf(checkout))?.window?.decorView
        idleUntil("the voucher dialog is shown") { dialog() != null }

        // The labelled fields the dialog shows: amount and number.
        dialog()!!.findViewById<TextInputLabelLayout>(DaldenorR.id.invoiceAmount).editText!!.setText("10")
        dialog()!!.findViewById<TextInputLabelLayout>(DaldenorR.id.invoiceNumber).editText!!.setText("V123")
        val confirm = dialog()!!.findViewById<View>(DaldenorR.id.confirm)
        idleUntil("confirm enabled") { confirm.isEnabled }
        confirm.performClick()
        idleUntil("the dialog is closed") { dialog() == null }

        // Paid in cash: the receipt daldeNor registers carries the voucher.
        payInCashAndAwaitReceipt(checkout) { receipt ->
            receipt.getElementsByTagNameNS("*", "Item").let { items -> (0 until items.length).any { (items.item(it) as Element).getAttribute("VoucherNumber") == "V123" } }
        }
    }
}
