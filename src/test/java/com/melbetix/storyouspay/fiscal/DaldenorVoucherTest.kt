package com.melbetix.storyouspay.fiscal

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
        val (checkout, dialog) = openCheckoutDialog(R.id.voucherButton, "a voucher can be used", DaldenorVoucherDialog::class)

        // The labelled fields the dialog shows: amount and number.
        dialog()!!.findViewById<TextInputLabelLayout>(DaldenorR.id.invoiceAmount).editText!!.setText("10")
        dialog()!!.findViewById<TextInputLabelLayout>(DaldenorR.id.invoiceNumber).editText!!.setText("V123")
        confirmAndClose(dialog)

        // Paid in cash: the receipt daldeNor registers carries the voucher.
        payInCashAndAwaitReceipt(checkout) { receipt ->
            receipt.getElementsByTagNameNS("*", "Item").let { items -> (0 until items.length).any { (items.item(it) as Element).getAttribute("VoucherNumber") == "V123" } }
        }
    }
}
