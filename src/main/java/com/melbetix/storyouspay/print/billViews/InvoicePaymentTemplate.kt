/*
 * Prints an invoice-payment slip by building on InvoiceTemplate, replacing its bitmap and ESC/POS
 * layouts with invoice-payment ones that each take this facade as owner. Bitmap and ESC/POS output
 * come from the inherited createBitmap and createEscPosData. The UPOS, POSNET and Novitus data
 * builders are overridden to return null, so those printers get no payload from this template.
 */
package com.melbetix.storyouspay.print.billViews

import android.content.Context
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.escpos.Template
import com.melbetix.storyouspay.print.printCommands.NovitusData
import com.melbetix.storyouspay.print.printCommands.PosnetData
import com.melbetix.storyouspay.print.printCommands.UPOSData
import com.melbetix.storyouspay.print.billViews.bitmap.InvoicePaymentTemplate as BitmapTemplate
import com.melbetix.storyouspay.print.billViews.escpos.InvoicePaymentTemplate as EscPosTemplate

class InvoicePaymentTemplate(context: Context) : InvoiceTemplate(context) {

    override fun getTemplateType(): Int = TemplateFacade.TEMPLATE_DALDENOR_INVOICE_PAYMENT

    override fun createBitmapTemplate() = BitmapTemplate(context, this)

    override fun getEscPosTemplate(): Template = EscPosTemplate(context, this)

    override fun createUPOSData(bill: PrintableBill, driver: PrinterDriver): Array<UPOSData>? = null

    override fun createPOSNETData(bill: PrintableBill, driver: PrinterDriver): Array<PosnetData>? = null

    override fun createNovitusData(bill: PrintableBill, driver: PrinterDriver): Array<NovitusData>? = null

}
