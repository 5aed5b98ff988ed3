/*
 * Adapts the fiscal bill layout for an invoice payment receipt. Empty overrides drop the payment
 * method, waiter, items and VAT recap. The footer gets an invoice payment label, and a centred
 * line shows the paid invoice number.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.model.BillData

class InvoicePaymentTemplate(context: Context, templateFacade: TemplateFacade) : BillFiscalTemplate(context, templateFacade) {
    override fun addBillPaymentMethod(bill: PrintableBill, fontSize: Int) {

    }

    override fun addWaiterName(bill: PrintableBill, fontSize: Int) {

    }

    override fun addBillItems(bill: PrintableBill, billData: BillData) {

    }

    override fun addSumFooter(bill: PrintableBill) {
        // The !! throws if the label resource cannot be resolved.
        utils.addSumFooter(bill, getString(com.melbetix.daldenor_ui.R.string.daldenor_invoice_payment)!!)
    }

    override fun addVatRecap(billData: BillData) {

    }

    override fun addOtherInvoiceInfo(bill: PrintableBill) {
        // Each link in the chain down to the invoice number may be null.
        builder.addCenterLine(getString(R.string.bill_invoice_number, bill.data.daldenorData?.fiscalData?.paidInvoice?.number))
    }
}
