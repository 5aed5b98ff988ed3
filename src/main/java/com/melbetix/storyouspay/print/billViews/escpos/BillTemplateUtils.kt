/*
 * Writes the body sections of a receipt as ESC/POS lines through one shared command builder: the
 * item table, service fees, discounts, VAT recap, totals with an optional second currency, the
 * date and table line, and fiscal QR data and identifiers. Each add method appends to the builder,
 * so the order in which the caller invokes them fixes the printed layout. Two item paths exist:
 * prepared BillData items are printed in quantity, price and tax columns, otherwise the bill's raw
 * items and menu sets are printed. Service fees are summed into a single row on both paths.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import com.melbetix.daldenor.DiscountItemGenerator
import com.melbetix.daldenor.model.receipt.ReceiptRefundType
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.features.daldenor.toDaldenorReceiptItem
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosCommandBuilder
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.PrintableBillMenuSet
import com.melbetix.storyouspay.print.billViews.LocalizationProvider
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.billViews.bitmap.Template
import com.melbetix.storyouspay.print.billViews.model.BillData
import com.melbetix.storyouspay.print.billViews.model.BillItem
import com.melbetix.storyouspay.utils.BillLocalizationUtils
import com.melbetix.storyouspay.utils.createConversionRateString
import com.melbetix.storyouspay.utils.negateIf
import java.math.BigDecimal
import java.math.RoundingMode
import net.glxn.qrgen.android.QRCode

/**
 * Implements LocalizationProvider by delegating to localizer, so every getString call here
 * resolves through it.
 */
class BillTemplateUtils(
    private val builder: EscPosCommandBuilder,
    localizer: LocalizationProvider,
) : LocalizationProvider by localizer {

    companion object {
        const val FONT_SIZE_SMALL = 1
        const val FONT_SIZE_MEDIUM = 2
        const val FONT_SIZE_LARGE = 3
    }

    /**
     * Prints an empty centered line at the given font size as vertical spacing, for example after
     * the fiscal QR code.
     */
    fun addBlankLine(fontSize: Int) {
        builder.addCenterLine(fontSize, "")
    }

    fun addSumFooter(bill: PrintableBill, label: String) {
        // The final price is formatted in the default currency, and the boolean argument is true
        // only when that currency's code is EUR.
        builder.addLine(4, 2,
            label, bill.getFormattedFinalPrice(PayOptions.defaultCurrency, "EUR" == PayOptions.defaultCurrency.code))
        // The secondary currency is checked twice. It gates the EUR-formatted price here and the
        // conversion-rate line below, and that line also needs the feature flag.
        val secondaryCurrency = PayOptions.secondaryCurrencyWithEURDefault
        if (secondaryCurrency != null) {
            builder.addLine(3, 2, BillLocalizationUtils.formatEurPrice(bill))
        }
        // The VAT-included note is printed only under the Latin-country configuration.
        if (FunctionConfig.isLatinCountry()) {
            builder.addLine(2, 1, BillLocalizationUtils.getVatInclTranslation(this@BillTemplateUtils))
        }
        if (secondaryCurrency != null) {
            if (FeatureFlagging.canPrintConversionRate()) {
                builder.addCenterLine(createConversionRateString(secondaryCurrency, bill.finalPrice.currency))
            }
        }
    }

    /**
     * Returns false and prints nothing when there is no discount. Otherwise it prints either the
     * Daldenor per-rate split or one row with the percent and the formatted discount, and returns
     * true.
     */
    fun addDiscount(bill: PrintableBill, billData: BillData, isDaldenor: Boolean): Boolean {
        if (!bill.hasDiscount()) return false

        if (isDaldenor) {
            addSkDiscounts(bill, billData)
        } else {
            builder.addLine(
                7, 1,
                getString(R.string.bill_discount, bill.discountPercentValue),
                "",
                bill.formattedDiscount()
            )
        }
        return true
    }

    private fun addSkDiscounts(bill: PrintableBill, billData: BillData) {
        // Only refunded bills get REFUND. Every other bill is NONE, which leaves prices and
        // discount signs unchanged.
        val refundType = when {
            bill.isRefunded -> ReceiptRefundType.REFUND
            else -> ReceiptRefundType.NONE
        }
        // The origin prefers the fiscal uuid stored on the bill and falls back to the original
        // bill identifier. It is passed on only for refunded bills.
        val refundOrigin = bill.customFiscalData["uuid"] as String? ?: bill.originalBillIdentifierForRefundedBill
        val origin = if (bill.isRefunded) refundOrigin else null
        val voucher = bill.daldenorData?.voucher

        val discounts = bill.items.map {
            // The sign flip below is applied to the clone rather than to the bill's own item.
            val item = it.clone()
            if (refundType.isNegative) {
                // For a negative refund type the price becomes zero minus the origin value, so
                // 4.50 becomes -4.50. This matches the negated discount passed to the generator.
                item.price = Price(BigDecimal.ZERO.subtract(item.price.originValue))
            }
            item.toDaldenorReceiptItem(billData.isVatPayer, refundType, origin, voucher)
        }.let {
            // The discount is rounded to two decimals half-up, so 1.005 becomes 1.01, and it is
            // negated for refunds so that items and discount share a sign.
            DiscountItemGenerator(
                it,
                BigDecimal.valueOf(bill.discount).setScale(2, RoundingMode.HALF_UP).negateIf(refundType.isNegative),
                refundType,
                null
            )
        }.getDiscounts()

        // Each entry returned by getDiscounts becomes its own row. Its key is shown as a
        // percentage only for VAT payers, and its value is formatted with trailing zeros.
        discounts.forEach {
            builder.addLine(
                7, 1,
                getString(R.string.bill_discount, bill.discountPercentValue),
                if (billData.isVatPayer) "${it.key}%" else "",
                Price(it.value).formattedPriceWithZeros()

            )
        }
    }

    fun addBillItems(bill: PrintableBill, billData: BillData, templateFacade: TemplateFacade) {
        builder.addLine(
            4, 1, false,
            getString(R.string.item), getString(R.string.price)
        )

        builder.addLine(5, 1)

        // In CZ we want to print menu items, then menu set items and then service fee as total.
        if (billData.billItems.isEmpty()) {
            // An empty billItems list selects the raw-item path.
            addBillItemsCz(templateFacade, bill.items)
            addBillServices(bill.items)
        } else {
            // Prepared items replace the raw ones, but service fees are still taken from
            // bill.items.
            addBillItemsSk(billData.billItems, billData.isVatPayer)
            addBillServices(bill.items)
        }

        builder.addLine(5, 1)
    }

    fun addVatRecap(billData: BillData) {
        // Non-VAT payers get no recap, and an empty recap prints neither rows nor the closing
        // line.
        val recap = if (billData.isVatPayer) billData.taxRecap else return
        if (recap.isNotEmpty()) {
            recap.forEach {
                // The four-column layout adds the sum column. Any other layout prints only the
                // name, the base and the tax.
                if (billData.taxRecapLayout == R.layout.tax_recap_row_4_column) {
                    builder.addLine(
                        8, 1,
                        it.name, it.withoutTax, it.tax, it.sum
                    )
                } else {
                    builder.addLine(
                        7, 1,
                        it.name, it.withoutTax, it.tax
                    )
                }
            }

            builder.addLine(5, 1)
        }
    }

    fun addTable(bill: PrintableBill) {
        // The suffix is empty without a table identifier. Otherwise it is a space plus the
        // localized table label, appended to the date and time.
        val tableNo = bill.tableIdentifier
            ?.let { " " + getString(R.string.table, it) }
            ?: ""
        builder.addCenterLine(bill.formattedDateTime() + tableNo)
    }

    fun addDaldenorFiscalHeader(bill: PrintableBill) {
        // Copies get no fiscal header. The offline notice prints only when an okp is present but
        // no uuid is.
        if (bill.isCopy) return
        if (bill.customFiscalData["uuid"] == null && bill.customFiscalData["okp"] != null) {
            builder.addLine(
                1, 2,
                getString(R.string.offline_receipt).uppercase()
            )
            builder.addEmptyLine()
        }
    }

    fun addDaldenorFiscalData(bill: PrintableBill, fontSize: Int, paperWidth: Int) {
        if (bill.isCopy) return
        bill.customFiscalData["qr"]?.let {
            // The QR code is sized to the paper width and to the template's QR height. The raw
            // payload is also attached as a label to the image command.
            val qr = QRCode.from(it).withSize(paperWidth, Template.QR_SIZE.y).bitmap()
            // 5 = image command
            builder.addCommand(5, qr, qr.width, "qrcode:$it")

            builder.addLine(
                1, 1,
                getString(R.string.verify_receipt_qr).uppercase())

            addBlankLine(fontSize)
        }

        bill.customFiscalData.let {
            when {
                // A uuid takes precedence over a pkp, and a missing billId or crc prints as "-".
                // When neither is present, no identifier text is printed.
                it["uuid"] != null -> getString(
                    R.string.daldenor_uuid,
                    it.getOrDefault("billId", "-"),
                    it.getOrDefault("crc", "-"),
                    it["okp"],
                    it["uuid"]
                )

                it["pkp"] != null -> getString(
                    R.string.daldenor_pkp,
                    it.getOrDefault("billId", "-"),
                    it.getOrDefault("crc", "-"),
                    it["okp"],
                    it["pkp"]
                )

                else -> null
            }
        }
        ?.let {
            // The localized text may span several lines, so each one is sent as a separate line.
            it.split('\n').forEach {
                builder.addLine(2, 1, it)
            }
        }
        // These two blank lines close the block even when no fiscal data exists, though never for
        // copies.
        builder.addLine(2, fontSize, "")
        builder.addLine(2, fontSize, "")
    }

    private fun addBillServices(items: List<PrintableBillItem>) {
        // Fees are recognized by the type "serviceFee" and collapsed into one row. Totals of 1.20
        // and 0.80 print once as 2.00, in the first fee's currency and under the first fee's
        // title.
        val services = items.filter { it.type == "serviceFee" }
        if (services.isNotEmpty()) {
            var sum = 0.0
            services.forEach { sum += it.totalPrice.value }
            val servicePrice = Price(sum, services[0].price.currency)
            builder.addLine(
                4, 1, false,
                services[0].title,
                servicePrice.formattedPrice()
            )
        }
    }

    private fun addBillItemsCz(
        templateFacade: TemplateFacade,
        items: List<PrintableBillItem>
    ) {
        // Items pass through the facade's filterMenuSets, and fee items are dropped because
        // addBillServices prints them. A menu set's own items follow directly under its row.
        templateFacade.filterMenuSets(items)
            .filterNot { it.type == "serviceFee" }
            .forEach {
                addMenuItem(it)

                if (it is PrintableBillMenuSet) {
                    it.items.forEach { setItem ->
                        addMenuSetItem(setItem)
                    }
                }
            }
    }

    private fun addBillItemsSk(billItems: List<BillItem>, isVatPayer: Boolean) {
        billItems.forEach {
            // Indented items shift by 2, and their children shift a further 2 on top of their own
            // indent.
            val indented = if (it.indented) 2 else 0

            builder.addLine(2, 1, arrayOf(it.title), indent = indented)

            // Child quantities are padded to the longest one plus one so the titles align. With
            // "1x" and "10x" the width is 4, giving "1x  Soup" and "10x Soup".
            val itemQuantityLength = it.children.takeIf { list -> list.isNotEmpty() }
                ?.maxOf { item -> item.quantity.length + 1 } ?: 0
            it.children.forEach { child ->
                builder.addLine(
                    2, 1, false,
                    arrayOf(child.quantity.padEnd(itemQuantityLength, ' ') + child.title),
                    indent = (if (child.indented) 2 else 0) + 2
                )
            }
            // VAT payers get a four-field row that includes tax. Everyone else gets quantity, unit
            // price and total.
            if (isVatPayer) {
                builder.addLine(
                    8, 1, false,
                    arrayOf(it.quantity,
                    it.unitPrice,
                    it.tax,
                    it.totalPrice),
                    indent = indented
                )
            } else {
                builder.addLine(
                    7, 1, false,
                    arrayOf(it.quantity, it.unitPrice, it.totalPrice),
                    indent = indented
                )
            }
        }
    }

    private fun addMenuItem(currentItem: PrintableBillItem) {
        // The "indented" attribute prefixes two spaces. Unit items show the title with
        // formattedPrice(true) per measure, while other items show the localized piece word before
        // the title.
        var itemTitle = if (currentItem.hasAttribute("indented")) "  " else ""
        itemTitle += if (currentItem.isPrintableUnit) {
            currentItem.formattedCount() + " " + currentItem.title +
                    " (" + currentItem.formattedPrice(true) +
                    "/" + currentItem.measure + ") "
        } else {
            currentItem.formattedCount() + " " +
                    getString(R.string.piece_measure) +
                    " " + currentItem.title + " (" +
                    currentItem.formattedPrice(true) + ") "
        }
        builder.addLine(
            4, 1, itemTitle,
            currentItem.formattedPrice()
        )
    }

    private fun addMenuSetItem(currentItem: PrintableBillItem) {
        val count = currentItem.formattedCount()
        val pieceMeasure = " " + getString(R.string.piece_measure)
        val title = currentItem.title

        // The piece word follows the count only for items not printed in units. The title fills
        // the second column, and no price is printed.
        val measure = pieceMeasure.takeIf { !currentItem.isPrintableUnit }

        builder.addLine(4, 1, count + (measure ?: ""), title)
    }

}
