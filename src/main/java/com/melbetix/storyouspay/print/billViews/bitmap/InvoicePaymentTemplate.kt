/*
 * Takes the invoice layout filled by the parent template and reshapes it into an invoice-payment
 * receipt. It passes the paid invoice's number to appendConsumerText, replaces the sum label, and
 * hides the item list, its header, the VAT recap, the payment method and the waiter name.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.View
import androidx.core.view.isVisible

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade

class InvoicePaymentTemplate(context: Context, templateFacade: TemplateFacade) :
    InvoiceTemplate(context, templateFacade) {

    override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        super.fillLayoutWithData(bill, driver)
        val invoice = bill.data.daldenorData?.fiscalData?.paidInvoice
        invoice?.number?.let {
            appendConsumerText(getString(R.string.bill_invoice_number, it))
        }
        // Visibility is recomputed here because the parent shows the consumer text only when a
        // fiscal subscriber exists. An appended invoice number alone must therefore still make the
        // view visible.
        binding.consumerText.isVisible = binding.consumerText.text.isNotBlank()
        binding.BillLabelSum.text = getString(com.melbetix.daldenor_ui.R.string.daldenor_invoice_payment)
        binding.BillItemsHeader.isVisible = false
        binding.BillItems.isVisible = false
        binding.vatRecap.isVisible = false
        binding.billPaymentMethod.isVisible = false
        binding.BillWaiterName.isVisible = false
        return this
    }
}
