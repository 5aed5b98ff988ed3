/*
 * Builds the ESC/POS command stream for one printed bill by appending receipt sections, in a fixed
 * top-to-bottom order, to a single shared EscPosCommandBuilder, then wrapping the built result as
 * one fiscal bill command. getData drives the process: an optional drawer command, then
 * fillBillBuilder for the body, then a trailing command unless the bill only kicks the drawer.
 * fillBillBuilder mixes private helpers with open hooks, several of them empty here, so subtypes
 * can insert or replace sections such as the fiscal header, paragon, voucher or fiscal data.
 * Direct builder calls and BillTemplateUtils calls all write into the same buffer.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import android.text.TextUtils
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.daldenor.IdentificationDataFormatter
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.FiscalSubscriber
import com.melbetix.storyouspay.model.titleTranslation
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PaxBuiltinEscPosDriver
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder
import com.melbetix.storyouspay.model.paymentSession.DeliveryInfo
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.model.BillData
import com.melbetix.storyouspay.print.billViews.model.billDataOf
import com.melbetix.storyouspay.print.model.Merchant
import com.melbetix.storyouspay.print.printCommands.EscPosData
import com.melbetix.storyouspay.utils.BillLocalizationUtils
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator
import java.math.BigDecimal

/**
 * Open so subtypes can change sections; the header and invoice checks test this instance against
 * BillCancelTemplate and InvoiceTemplate, and FeaturesProvider calls are delegated to a
 * DefaultFeaturesProvider built from the same context.
 */
open class BillTemplate(context: Context, templateFacade: TemplateFacade) : Template(context, templateFacade),
    FeaturesProvider by DefaultFeaturesProvider(context) {

    protected val builder = EscPosCommandBuilder()
    /**
     * utils receives this same builder, so the table, items, discount and VAT recap it writes
     * interleave correctly with the direct builder calls.
     */
    protected val utils = BillTemplateUtils(builder, this)

    /**
     * The drawer command is added before the body, and the whole stream is returned as a
     * single-element array.
     */
    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> {
        if (bill.shouldKickDrawer()) {
            // open the cash drawer
            builder.addCommand(1)
        }
        fillBillBuilder(bill, driver)

        // A drawer-only bill gets no body from fillBillBuilder and also skips this trailing
        // command, so its output holds at most the drawer command.
        if (!bill.isOnlyKickDrawer) {
            builder.addCommand(3)
        }
        val data = EscPosData.createFiscalBillCommand(builder.build())
        return arrayOf(data)
    }

    private fun addDeliveryInfo(deliveryInfo: DeliveryInfo) {
        // Lines whose size is "large" use size 2 and all others use 1; the separator below is
        // added only after at least one line, so an empty list writes nothing.
        for (line in deliveryInfo.infoLines) {
            builder.addLine(
                2,
                if (line.size == "large") 2 else 1,
                line.text
            )
        }
        if (deliveryInfo.infoLines.size > 0) {
            builder.addLine(5, 1)
        }
    }

    private fun addHeader(bill: PrintableBill) {
        // The cancel label takes precedence, so a cancelled copy shows only the cancel label.
        if (this is BillCancelTemplate) {
            builder.addCenterLine(3, getString(R.string.label_cancel).uppercase())
            builder.addCenterLine("")
        } else if (bill.isCopy) {
            builder.addCenterLine(3, getString(R.string.label_copy).uppercase())
            builder.addEmptyLine()
        }
        addFiscalHeader(bill)

        //bon-identification
        if (!TextUtils.isEmpty(bill.bonIdentification)) {
            builder.addEmptyLine()
            builder.addCenterLine(3, bill.bonIdentification)
            builder.addEmptyLine()
        }
    }

    private fun addInvoiceInfo(subscriber: FiscalSubscriber, bill: PrintableBill) {
        builder.addCenterLine(2, "")
        builder.addCenterLine(2, getString(R.string.bill_consumer))
        builder.addCenterLine("")
        builder.addCenterLine(subscriber.name)
        builder.addCenterLine(subscriber.address)
        // trim drops leading and trailing spaces, so a missing post code turns " Bratislava" into
        // "Bratislava".
        builder.addCenterLine("${subscriber.postCode} ${subscriber.city}".trim { it <= ' ' })

        if (!TextUtils.isEmpty(subscriber.businessId)) {
            builder.addCenterLine(getString(R.string.bill_ico, subscriber.businessId))
        }
        if (!BillLocalizationUtils.shouldHideDic(subscriber.vatNumber, this is InvoiceTemplate)) {
            builder.addCenterLine(getString(R.string.bill_dic, subscriber.vatNumber))
        }
        builder.addCenterLine("")
        builder.addCenterLine(getString(R.string.bill_invoice_number, bill.data.invoiceNumber))
        // The invoice number prints whenever a subscriber exists; the three dates print only for
        // invoice bills.
        if (bill.isInvoice) {
            builder.addCenterLine(getString(R.string.bill_invoice_issue_date, bill.invoiceInfo.issueDate))
            builder.addCenterLine(getString(R.string.bill_invoice_vat_date, bill.invoiceInfo.vatDate))
            builder.addCenterLine(getString(R.string.bill_invoice_payment_date, bill.invoiceInfo.paymentDate))
        }
        builder.addCenterLine(2, "")
    }

    protected fun fillBillBuilder(bill: PrintableBill, driver: PrinterDriver): EscPosCommandBuilder {

        // A drawer-only bill returns the untouched builder, and getData then adds only the drawer
        // command.
        if (bill.isOnlyKickDrawer)
            return builder

        // The void label is the first body line, and the same flag suppresses the logo further
        // down.
        if (bill.daldenorData?.fiscalData?.voidReceipt == true) {
            builder.addCommand(
                8,
                getString(com.melbetix.daldenor_ui.R.string.daldenor_void_receipt).uppercase(),
                2
            )
        }

        // Cashino and the built-in PAX driver get size 1 and all other drivers get 2; this value
        // is reused for blank lines, waiter, payment method and fiscal data.
        val fontSize = if (isCashino(driver) || driver is PaxBuiltinEscPosDriver) 1 else 2

        // Computed once and shared by items, discount and VAT recap, so all three read the same
        // figures.
        val models = billDataOf(context, bill, this, templateFacade)

        bill.deliveryInfo?.let {
            addDeliveryInfo(it)
        }

        addHeader(bill)
        addPlaceInfo(bill, driver)
        bill.fiscalSubscriber?.let {
            addInvoiceInfo(it, bill)
        }

        addOtherInvoiceInfo(bill)

        addParagon(bill)

        // A null custom id falls back to billIdentifier.
        builder.addCenterLine(
            2, bill.getCustomBillId(context) ?: bill.billIdentifier
        )
        utils.addTable(bill)
        utils.addBlankLine(fontSize)
        addVoucher(bill)

        addWaiterName(bill, fontSize)

        addBillPaymentMethod(bill, fontSize)

        utils.addBlankLine(fontSize)

        addBillItems(bill, models)

        // The non-short-circuit or makes addRounding run even when a discount was printed, so both
        // lines can appear; for example, discount true and rounding zero still gives exactly one
        // separator.
        if (utils.addDiscount(bill, models, isDaldenor(bill)) or addRounding(bill))
            builder.addLine(5, 1)

        addVatRecap(models)

        addSumFooter(bill)
        if (!TextUtils.isEmpty(bill.customText)) {
            builder.addCenterLine(bill.customText)
            builder.addEmptyLine()
        }

        // Comparing with != true treats missing daldenor data as not void, so the logo still
        // prints.
        if (bill.daldenorData?.fiscalData?.voidReceipt != true)
            printMelbetixLogo(builder, driver)

        addFiscalData(bill, driver, fontSize)

        utils.addBlankLine(fontSize)
        return builder
    }

    open fun addWaiterName(bill: PrintableBill, fontSize: Int) {
        bill.waiter?.let {
            builder.addCenterLine(fontSize, it)
        }
    }

    open fun addBillPaymentMethod(bill: PrintableBill, fontSize: Int) {
        if (bill.shouldPrintPaymentMethod())
            builder.addCenterLine(
                fontSize,
                getString(R.string.paid_by_method, bill.paymentMethod.titleTranslation(MerchantLocaleTranslator.stringResProvider))
            )
    }

    open fun addBillItems(bill: PrintableBill, billData: BillData) {
        utils.addBillItems(bill, billData, templateFacade)
    }

    open fun addVatRecap(billData: BillData) {
        utils.addVatRecap(billData)
    }

    open fun addSumFooter(bill: PrintableBill) {
        utils.addSumFooter(bill, getString(R.string.billsum))
    }

    /**
     * These empty hooks are no-ops here; subtypes override them to place sections at their fixed
     * positions in fillBillBuilder.
     */
    open fun addFiscalData(
        bill: PrintableBill, driver: PrinterDriver, fontSize: Int
    ) {
    }

    open fun addFiscalHeader(bill: PrintableBill) {
    }

    open fun addParagon(bill: PrintableBill) {
    }

    open fun addVoucher(bill: PrintableBill) {
    }

    open fun addOtherInvoiceInfo(bill: PrintableBill) {
    }

    fun isDaldenor(bill: PrintableBill): Boolean {
        // Both the Slovak fiscalization requirement and non-empty customFiscalData are needed; the
        // result is passed to utils.addDiscount.
        return isSlovakianFiscalizationRequired() && bill.customFiscalData.isNotEmpty()
    }

    private fun addRounding(bill: PrintableBill): Boolean {
        val value = bill.rounding.originValue
        // compareTo is used instead of equals because BigDecimal equals depends on scale, and 0.00
        // must also count as zero; the return value tells fillBillBuilder whether a line was
        // written.
        if (value.compareTo(BigDecimal.ZERO) == 0) return false
        val formattedValue = PayOptions.defaultCurrency.format(value)
        builder.addLine(
            7, 1, getString(R.string.bill_rounding), "", formattedValue
        )
        return true
    }

    private fun shouldDisplayDic(): Boolean {
        // The flag can hide the DIC, but an InvoiceTemplate always shows it.
        return !FeatureFlagging.shouldHideDicFromBill() || this is InvoiceTemplate
    }

    /**
     * Adds place logo and name, then fiscal identification data or merchant info
     */
    private fun addPlaceInfo(bill: PrintableBill, driver: PrinterDriver) {
        val isLogoPrinted = printPlaceLogo(builder, bill, driver)
        if (bill.fiscalSubscriber != null) {
            builder.addCenterLine(2, getString(R.string.bill_supplier))
            builder.addCenterLine("")
        }

        // The name is skipped only when no logo printed and it equals customTitle; for example,
        // with no logo and both values "Cafe", no name line is added.
        if (bill.placeName != null && (isLogoPrinted || !bill.placeName.contentEquals(bill.customTitle))) {
            builder.addCenterLine(bill.placeName)
        }

        val identification = bill.daldenorData?.identification
        if (identification != null) {
            // The formatted block may span several lines, and each one is centered separately.
            IdentificationDataFormatter(this)
                .format(identification)
                .split('\n')
                .forEach { builder.addCenterLine(it) }
            // When daldeNor identification data is present, it replaces the merchant address and IDs,
            // so merchant info must not follow.
            return
        }

        bill.merchant?.let { addMerchantInfo(it) }
    }

    /**
     * Add merchant info to bill
     */
    private fun addMerchantInfo(merchant: Merchant) {
        // The hideCompanyAddress flag removes all three address lines together.
        if (!FeatureFlagging.isEnabled("hideCompanyAddress")) {
            builder.addCenterLine(merchant.company)
            builder.addCenterLine(merchant.street)
            builder.addCenterLine("${merchant.zipNo} ${merchant.town}")
        }
        val idsString = StringBuilder()
        // The ICO and DIC share one line, with a space only when both appear; if both are hidden,
        // an empty centered line is still added.
        val addIcoDic = !FeatureFlagging.isEnabled("hideCompanyId")
        if (addIcoDic) idsString.append(getString(R.string.bill_ico, merchant.ico))
        if (merchant.dic != null && shouldDisplayDic()) {
            if (addIcoDic) idsString.append(" ")
            idsString.append(getString(R.string.bill_dic, merchant.dic))
        }
        builder.addCenterLine(idsString.toString())
        // The additional DIC depends only on being non-null, not on any feature flag.
        if (merchant.additionalDic != null)
            builder.addCenterLine(getString(R.string.bill_additional_dic, merchant.additionalDic))
    }
}
