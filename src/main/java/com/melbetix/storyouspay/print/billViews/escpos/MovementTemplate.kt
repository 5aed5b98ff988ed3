/*
 * Prints a cash movement in the bill layout without items or a VAT recap. The sum footer is
 * labelled income or outcome according to the sign of the amount. The fiscal header and fiscal
 * data appear only when the feature provider requires Slovak fiscalization and the bill carries
 * custom fiscal data.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.model.BillData
import java.math.BigDecimal
import java.util.Locale

/**
 * FeaturesProvider calls are delegated to a DefaultFeaturesProvider created per template instance
 * from the same context.
 */
class MovementTemplate(context: Context, templateFacade: TemplateFacade) : BillTemplate(context, templateFacade), FeaturesProvider by DefaultFeaturesProvider(context) {
    override fun addBillItems(bill: PrintableBill, billData: BillData) {

    }

    override fun addSumFooter(bill: PrintableBill) {
        // A zero amount counts as income; only a negative originValue selects outcome. The label
        // is uppercased with Locale.ROOT, so the device locale does not change the casing.
        utils.addSumFooter(bill, getString(if (bill.sumPrice.originValue >= BigDecimal.ZERO) R.string.income else R.string.outcome)!!.uppercase(Locale.ROOT))
    }

    override fun addVatRecap(billData: BillData) {}

    override fun addFiscalHeader(bill: PrintableBill) {
        // The header and the data below share one condition, so either both fiscal parts print or
        // neither does.
        if (isSlovakianFiscalizationRequired() && !bill.customFiscalData.isEmpty()) {
            utils.addDaldenorFiscalHeader(bill)
        }
    }

    override fun addFiscalData(bill: PrintableBill, driver: PrinterDriver, fontSize: Int) {
        if (isSlovakianFiscalizationRequired() && !bill.customFiscalData.isEmpty()) {
            utils.addDaldenorFiscalData(bill, fontSize, driver.paperWidth)
        }
    }


}
