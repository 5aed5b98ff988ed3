/*
 * Prints a non-fiscal catering-service document by reusing NonFiscalInvoiceTemplate's output for
 * every printer family. Each of the five output methods runs the incoming bill through
 * PrintUtils.updateCateringBill with the context and a localized catering title. It then hands
 * that result to the matching NonFiscalInvoiceTemplate method. It shares the catering title
 * resource and the rewrite with CateringServiceTemplate, and only the base class and the template
 * type differ.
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

class NonFiscalCateringTemplate(context: Context) : NonFiscalInvoiceTemplate(context) {
    /**
     * The custom getter reads this from resources again on every access, so each output call uses
     * the context's current strings.
     */
    private val commonVatGroupTitle get() = getString(R.string.print_type_catering_service)

    override fun getTemplateType(): Int = TemplateFacade.TEMPLATE_NON_FISCAL_CATERING

    /**
     * Every override repeats the same rewrite. A new output method that skips it would print the
     * bill without passing through updateCateringBill.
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
