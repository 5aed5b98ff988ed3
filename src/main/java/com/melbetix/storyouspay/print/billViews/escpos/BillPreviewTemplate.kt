/*
 * Builds a non-fiscal ESC/POS bill preview made of titles, table, items, an optional discount, a
 * sum footer, a not-fiscal notice and a logo. All of this is appended to one builder and wrapped
 * as a single preview command. Subclasses share the protected builder and utils, and can replace
 * both titles through the protected setters before getData runs. The daldeNor check also changes
 * how discounts are written.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PaxBuiltinEscPosDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.model.billDataOf
import com.melbetix.storyouspay.print.printCommands.EscPosData

open class BillPreviewTemplate(context: Context, templateFacade: TemplateFacade) :
    Template(context, templateFacade), FeaturesProvider by DefaultFeaturesProvider(context) {

    protected val builder = EscPosCommandBuilder()
    /**
     * The utils helper writes into this same builder, so template and helper output interleave in
     * call order.
     */
    protected val utils = BillTemplateUtils(builder, this)

    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> {
        // Cashino and PAX built-in drivers get one blank line after the table, and other drivers
        // get two.
        val paxEscPos = isCashino(driver) || driver is PaxBuiltinEscPosDriver
        val blankLinesCount = if (paxEscPos) 1 else 2
        val billData = billDataOf(context, bill, this, templateFacade)
        builder.addLine(1, 2, mBillTitle)
        builder.addLine(1, 1, "")
        // A custom title set through setBillCustomTitle takes precedence over the bill's own
        // customTitle.
        builder.addLine(1, 2, mBillCustomTitle ?: bill.customTitle)
        builder.addLine(1, 1, "")
        utils.addTable(bill)
        utils.addBlankLine(blankLinesCount)
        utils.addBillItems(bill, billData, templateFacade)
        // The extra line follows only when addDiscount reports true.
        if (utils.addDiscount(bill, billData, isDaldenor(bill))) {
            builder.addLine(5, 1)
        }
        val totalSumText = getString(R.string.billsum)!!
        utils.addSumFooter(bill, totalSumText)
        builder.addCenterLine(1, getString(R.string.not_fiscal_bill))
        builder.addCenterLine(if (isCashino(driver)) 1 else 2, "")
        printMelbetixLogo(builder, driver)
        builder.addCenterLine(if (isCashino(driver)) 1 else 2, "")
        builder.addCommand(3)
        val billPreviewData = EscPosData.createBillPreviewTemplate(builder.build())
        return arrayOf(billPreviewData)
    }

    /**
     * Defaults to the bill preview string until setBillTitle replaces it.
     */
    private var mBillTitle: String? = getString(R.string.bill_preview)

    private var mBillCustomTitle: String? = null

    protected fun setBillTitle(billTitle: String?) {
        mBillTitle = billTitle
    }

    protected fun setBillCustomTitle(billCustomTitle: String?) {
        mBillCustomTitle = billCustomTitle
    }

    fun isDaldenor(bill: PrintableBill): Boolean {
        // True only when Slovak fiscalization is required and the custom fiscal data has at least
        // one entry. An empty map gives false even when fiscalization is required.
        return isSlovakianFiscalizationRequired() && !bill.customFiscalData.isEmpty()
    }
}
