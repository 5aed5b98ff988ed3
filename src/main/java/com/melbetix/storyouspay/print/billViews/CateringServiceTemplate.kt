/*
 * Prints the catering-service variant of an invoice by reusing InvoiceTemplate's output for every
 * printer family. Each of the five output methods first hands the incoming bill, the context and a
 * localized catering title to PrintUtils.updateCateringBill. It then passes that helper's result,
 * not the original bill, to the matching InvoiceTemplate method, so the base layout only ever sees
 * the rewritten bill.
 */
package com.melbetix.storyouspay.print.billViews

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintUtils
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.printCommands.EscPosData
import com.melbetix.storyouspay.print.printCommands.NovitusData
import com.melbetix.storyouspay.print.printCommands.PosnetData
import com.melbetix.storyouspay.print.printCommands.UPOSData

class CateringServiceTemplate(context: Context) : InvoiceTemplate(context) {
    /**
     * The custom getter looks the string resource up again on every access, so each output call
     * uses the context's current strings.
     */
    private val commonVatGroupTitle get() = getString(R.string.print_type_catering_service)

    override fun getTemplateType(): Int = TemplateFacade.TEMPLATE_CATERING_SERVICE

    /**
     * Every override repeats the same rewrite. A new output method added here that skips it would
     * print the bill without passing through updateCateringBill.
     */
    override fun createBitmap(driver: PrinterDriver, bill: PrintableBill) =
        super.createBitmap(driver, PrintUtils.updateCateringBill(bill, context, commonVatGroupTitle))

    override fun createUPOSData(bill: PrintableBill, driver: PrinterDriver): Array<UPOSData> =
        super.createUPOSData(PrintUtils.updateCateringBill(bill, context, commonVatGroupTitle), driver)

    override fun createPOSNETData(bill: PrintableBill, driver: PrinterDriver): Array<PosnetData> =
        super.createPOSNETData(PrintUtils.updateCateringBill(bill, context, commonVatGroupTitle), driver)

    override fun createNovitusData(bill: PrintableBill, driver: PrinterDriver): Array<NovitusData> =
        super.createNovitusData(PrintUtils.updateCateringBill(bill, context, commonVatGroupTitle), driver)

    override fun createEscPosData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> =
        super.createEscPosData(PrintUtils.updateCateringBill(bill, context, commonVatGroupTitle), driver)
}
