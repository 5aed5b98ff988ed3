/*
 * Turns a receipt's items and metadata into the SOAP receipt payload, after checking its business
 * rules. On construction, the items are expanded into a map from SOAP items to their source items,
 * and the per-rate tax bases and VAT amounts are derived from that map at once. validate checks
 * the rules and is meant to run before toSoapReceiptData, which copies those totals and the
 * configured identifiers into the request. getReceiptResponse builds the result object from the
 * same fields.
 */
package com.melbetix.daldenor.model.receipt

import com.melbetix.daldenor.DiscountItemGenerator
import com.melbetix.daldenor.DaldenorParsedConfig
import com.melbetix.daldenor.exceptions.DaldenorValidationException
import com.melbetix.daldenor.negativeIfRefunded
import sk.daldenor.soap.Enums.VatRateType
import sk.daldenor.soap.Enums.VatRateType._0_x002E_00
import sk.daldenor.soap.Enums.VatRateType._10_x002E_00
import sk.daldenor.soap.Enums.VatRateType._20_x002E_00
import sk.daldenor.soap.ItemCType
import sk.daldenor.soap.ItemsCType
import sk.daldenor.soap.ReceiptDataCType
import java.math.BigDecimal
import java.math.RoundingMode.HALF_UP
import java.util.Date

/**
 * Receipt data for DALDENOR, used for generating SOAP receipt data.
 */
data class ReceiptData(
    val receiptType: ReceiptType,
    val receiptNumber: Int,
    val amount: BigDecimal,
    val issueDate: Date,
    val createDate: Date,
    val items: List<ReceiptItem>,
    val discountsTotal: BigDecimal,
    val isVatPayer: Boolean,
    val refundType: ReceiptRefundType,
    val referenceReceiptId: String? = null,
    val fiscalData: FiscalData? = null,
) {
    companion object {
        const val ONE_HUNDRED: Long = 100
        const val SCALE_FOR_DIVISION = 15
    }

    /**
     * Must stay above the totals below, because property initializers run in order and the totals
     * read this map. Values may be null, and a null source item counts as a non-voucher,
     * non-exempt item.
     */
    private val receiptItems: Map<ItemCType, ReceiptItem?> = DiscountItemGenerator(
        items = items,
        discountsTotal = discountsTotal,
        refundType = refundType,
        referenceReceiptId = referenceReceiptId
    ).createItemMap()

    /**
     * For a non-VAT payer, this total includes every item whatever its rate, and getVatPrice adds
     * no VAT to it.
     */
    val taxFreeAmount = getPositivePriceWithVoucherOrZero(_0_x002E_00, false, false)
    val taxBaseBasic = getPositivePriceWithVoucherOrZero(_20_x002E_00, true, false)
    val basicVatAmount = getPositivePriceWithVoucherOrZero(_20_x002E_00, true, true)
    val taxBaseReduced = getPositivePriceWithVoucherOrZero(_10_x002E_00, true, false)
    val reducedVatAmount = getPositivePriceWithVoucherOrZero(_10_x002E_00, true, true)

    @Throws(DaldenorValidationException::class)
    fun validate() {
        if (items.any { it.name.isEmpty() }) {
            throw DaldenorValidationException("Item name cannot be empty")
        }

        // Stripping trailing zeros makes 20 and 20.00 one group, since BigDecimal equality also
        // compares scale. Items with a null rate form a group of their own.
        if (items.any { it.itemType == ItemType.VOUCHER } && items.groupBy { it.vatRate?.stripTrailingZeros() }.size > 1) {
            throw DaldenorValidationException("Voucher payment cannot mix different VATs on the bill")
        }

        items.forEach {
            if (it.itemType != ItemType.VOUCHER && !it.voucherNumber.isNullOrBlank()) {
                throw DaldenorValidationException("Only voucher item can have voucher number")
            }
        }

        if (items.any { it.itemType == ItemType.POSITIVE && it.price < BigDecimal.ZERO }) {
            throw DaldenorValidationException("Common bill item cannot have negative price")
        }

        if (items.any { it.itemType == ItemType.RETURNED_PACKAGING && it.price > BigDecimal.ZERO }) {
            throw DaldenorValidationException("Returned packaging cannot have positive price")
        }

        if (items.any { it.itemType == ItemType.RETURNED_ITEM && it.price > BigDecimal.ZERO }) {
            throw DaldenorValidationException("Returned item cannot have positive price")
        }

        if (items.any { it.itemType == ItemType.DEPOSIT && it.price > BigDecimal.ZERO }) {
            throw DaldenorValidationException("Deposit cannot have positive price")
        }

        if (items.any { it.itemType == ItemType.DISCOUNT && it.price < BigDecimal.ZERO }) {
            throw DaldenorValidationException("Discount cannot be negative")
        }

        // Dates are compared as instants, so equal dates pass.
        if (createDate < issueDate) {
            throw DaldenorValidationException("Create date cannot be sooner than issue date")
        }

        if (receiptType == ReceiptType.INVOICE_PAYMENT && fiscalData?.paidInvoice?.number.isNullOrBlank()) {
            throw DaldenorValidationException("Invoice payment must have invoice number")
        }

        if (receiptType != ReceiptType.INVOICE_PAYMENT && !fiscalData?.paidInvoice?.number.isNullOrBlank()) {
            throw DaldenorValidationException("Only invoice payment can have invoice number")
        }

        if (listOf(ReceiptType.INVOICE_PAYMENT, ReceiptType.CASH_DEPOSIT, ReceiptType.CASH_WITHDRAWAL).contains(receiptType)
            && items.isNotEmpty()) {
            throw DaldenorValidationException("Invoice payment, cash deposit and withdrawal are not allowed to have items")
        }

        // This is the opposite case to the check above, so these receipt types need at least one
        // item.
        if (listOf(ReceiptType.RECEIPT, ReceiptType.NON_VALID_RECEIPT).contains(receiptType) && items.isEmpty()) {
            throw DaldenorValidationException("Receipt or non-valid receipt must contain at least one item")
        }

        // A null or empty reference fails here, and the next check rejects any reference on other
        // item types.
        if (items.filter { it.itemType == ItemType.RETURNED_ITEM || it.itemType == ItemType.FIXED_ITEM }
                .any { it.referenceReceiptId.isNullOrEmpty() }) {
            throw DaldenorValidationException("Returned item and fixed item must have referenced receipt ID")
        }

        if (items.filter { it.itemType != ItemType.RETURNED_ITEM && it.itemType != ItemType.FIXED_ITEM }
                .any { !it.referenceReceiptId.isNullOrEmpty() }) {
            throw DaldenorValidationException("Only returned item or fixed item can have referenced receipt ID")
        }

        // A missing paragon or paragon number counts as 0, so only a positive number is rejected.
        if (listOf(ReceiptType.NON_VALID_RECEIPT, ReceiptType.CASH_DEPOSIT, ReceiptType.CASH_WITHDRAWAL).contains(receiptType)
            && (fiscalData?.paragon?.number ?: 0) > 0) {
            throw DaldenorValidationException("Non-valid receipt and cash operations cannot have a paragon number")
        }
    }

    internal fun toSoapReceiptData(config: DaldenorParsedConfig): ReceiptDataCType {
        val soapData = ReceiptDataCType()

        // Items and the tax totals are left unset for item-less receipt types such as cash
        // deposits.
        if (items.isNotEmpty()) {
            soapData.Items = this.toSoapReceiptDataItems()
        }

        soapData.Dic = config.identificationData.dic
        soapData.IcDph = config.identificationData.icDph
        soapData.Ico = config.identificationData.ico
        soapData.CashRegisterCode = config.identificationData.organizationUnit.cashRegisterCode
        soapData.ReceiptNumber = receiptNumber
        soapData.ReceiptType = receiptType.daldenorType
        // The paragon date takes precedence, so a paragon receipt is reported with its original
        // issue date.
        soapData.IssueDate = fiscalData?.paragon?.date ?: this.issueDate
        soapData.CreateDate = this.createDate
        // setScale without a rounding mode throws ArithmeticException if the amount has more than
        // two decimal places, so 12.5 becomes 12.50 but 12.345 fails.
        soapData.Amount = negativeIfRefunded(amount.setScale(2), refundType.isNegative)

        if (items.isNotEmpty()) {
            soapData.TaxFreeAmount = taxFreeAmount
            soapData.TaxBaseBasic = taxBaseBasic
            soapData.BasicVatAmount = basicVatAmount
            soapData.TaxBaseReduced = taxBaseReduced
            soapData.ReducedVatAmount = reducedVatAmount
        }

        // The flag depends only on whether a paragon object exists, not on whether its number is
        // set.
        soapData.Paragon = fiscalData?.paragon != null
        soapData.ParagonNumber = fiscalData?.paragon?.number
        soapData.InvoiceNumber = fiscalData?.paidInvoice?.number

        return soapData
    }

    /**
     * Unlike the SOAP amount, the amount here is signed but not rescaled.
     */
    internal fun getReceiptResponse(config: DaldenorParsedConfig, uuid: String, okp: String, pkp: String, receiptId: String?): ReceiptResponse =
        ReceiptResponse(
            uuid,
            okp,
            pkp,
            config.identificationData.organizationUnit.cashRegisterCode,
            receiptNumber.toString(),
            createDate,
            negativeIfRefunded(amount, refundType.isNegative),
            receiptId
        )

    private fun toSoapReceiptDataItems(): ItemsCType {
        val soapItems = ItemsCType()

        if (receiptItems.keys.isNotEmpty()) {
            soapItems.addAll(receiptItems.keys)
        }

        return soapItems
    }

    // VAT contained in the item's gross price; zero for non-VAT payers.
    private fun getVatPrice(item: ItemCType): BigDecimal {
        // The price is gross, with VAT included, so the VAT share is price × rate / (100 + rate).
        // For example, 12.00 at 20 gives 12.00 × 20 / 120 = 2.00, with the division kept to 15
        // decimal places.
        val price = item.Price
        val vatRate = item.VatRate

        val vatRateParam = when {
            isVatPayer -> getValue(vatRate)
            else -> null
        }

        val vatRateMaybe = when {
            isVatPayer -> getValue(vatRate)
            else -> BigDecimal.ZERO
        }

        return price.multiply(vatRateParam ?: BigDecimal.ZERO)
            .divide(BigDecimal.valueOf(ONE_HUNDRED).add(vatRateMaybe), SCALE_FOR_DIVISION, HALF_UP)
    }

    /**
     * Turns the SOAP enum into a percentage for the VAT formula, and the when covers all three
     * constants.
     */
    private fun getValue(vatRate: VatRateType): BigDecimal = when (vatRate) {
        _20_x002E_00 -> BigDecimal.valueOf(20)
        _10_x002E_00 -> BigDecimal.valueOf(10)
        _0_x002E_00 -> BigDecimal.valueOf(0)
    }

    // Returns zero when both the total and the voucher-only total for the rate go against the receipt's sign.
    private fun getPositivePriceWithVoucherOrZero(vatRate: VatRateType, mustBeVatPayer: Boolean, computeVat: Boolean): BigDecimal {
        // With vouchers = true the second total keeps only voucher items. Both totals are tax
        // bases, because computeVat is false.
        val totalPrice = getTotalPrice(vatRate, mustBeVatPayer, false)
        val withoutVouchers = getTotalPrice(vatRate, mustBeVatPayer, false, true)

        val zero = BigDecimal.ZERO
        // For example, a non-refund receipt whose rate-20 base is -5.00, all of it from vouchers,
        // reports 0 for both base and VAT instead of a negative figure.
        val blockPositive = !refundType.isNegative && (zero > totalPrice) && (zero > withoutVouchers)
        val blockNegative = refundType.isNegative && (zero < totalPrice) && (zero < withoutVouchers)

        return if (blockPositive || blockNegative) {
            BigDecimal.ZERO
        } else {
            getTotalPrice(vatRate, mustBeVatPayer, computeVat)
        }
    }

    /**
     * vouchers set to null counts all items, true counts only voucher items and false leaves them
     * out.
     */
    private fun getTotalPrice(vatRate: VatRateType, mustBeVatPayer: Boolean, computeVat: Boolean, vouchers: Boolean? = null): BigDecimal {
        val filteredItems = mutableMapOf<ItemCType, ReceiptItem?>()

        receiptItems.forEach {
            // In effect, an item is kept when it matches the rate, is not VAT-exempt and passes
            // the voucher filter. Every item is kept when neither the caller nor the receipt
            // requires VAT payment.
            if ((mustBeVatPayer && isVatPayer && isItemVatAndVoucher(it.key, it.value, vatRate, vouchers)) ||
                (!mustBeVatPayer && !isVatPayer) || isItemVatAndVoucher(it.key, it.value, vatRate, vouchers)
            ) {
                filteredItems[it.key] = it.value
            }
        }

        // The VAT is summed at full precision and rounded once to cents, so rounding errors from
        // single items do not add up.
        val vatSum = filteredItems.map { getVatPrice(it.key) }
            .fold(BigDecimal.valueOf(0)) { acc, price -> acc.add(price) }
            .setScale(2, HALF_UP)

        return if (computeVat) {
            vatSum
        } else {
            // The base is the gross sum rounded to cents minus the rounded VAT. For example, 12.00
            // + 6.00 at 20 gives 18.00 - 3.00 = 15.00.
            filteredItems.map { it.key.Price }
                .fold(BigDecimal.valueOf(0)) { acc, price -> acc.add(price) }
                .setScale(2, HALF_UP)
                .subtract(vatSum)
        }
    }

    private fun isItemVatAndVoucher(item: ItemCType, originalItem: ReceiptItem?, vatRate: VatRateType, vouchers: Boolean?): Boolean =
        if (item.VatRate != vatRate) {
            false
        } else {
            when {
                // Exempt items drop out of every rate total, even when their SOAP rate matches.
                originalItem?.isExemptFromVat() == true -> false
                else -> when (vouchers) {
                    null -> true
                    true -> (originalItem?.itemType == ItemType.VOUCHER)
                    false -> (originalItem?.itemType != ItemType.VOUCHER)
                }
            }
        }
}
