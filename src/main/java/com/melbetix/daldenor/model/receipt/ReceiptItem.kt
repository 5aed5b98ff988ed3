package com.melbetix.daldenor.model.receipt

import com.melbetix.daldenor.exceptions.DaldenorException

import java.math.BigDecimal
import java.math.RoundingMode

import sk.daldenor.soap.Enums
import sk.daldenor.soap.ItemCType

/**
 * The item of the new receipt or the data of the voiding receipt
 *
 * @property name: Name of the product fill in here
 * @property quantity: Amount of product bought (quantity.multiply(price) => total)
 * @property vatRate: Vat in percentage (currently valid values are 20.00, 10.00, 0.00 or null for non-vat payers)
 * @property price: Price per piece of single product (quantity.multiply(price) => total)
 * @property isVatPayer: True if you are vat payer
 * @property itemType: Internal enumeration used to distinguish special types of receipt items. Default to ItemType.POSITIVE, for standard items
 * @property referenceReceiptId: Reference receipt ID is required if ItemType = RETURNED_ITEM. Fill in for item, to which user puts back returned product.
 * @property voucherNumber: Voucher number - required for voucher sold, if ItemType = VOUCHER
 */
data class ReceiptItem(
    val name: String,
    val quantity: BigDecimal,
    val vatRate: BigDecimal?,
    val price: BigDecimal,
    val isVatPayer: Boolean,
    val itemType: ItemType = ItemType.POSITIVE,
    val referenceReceiptId: String? = null,
    val voucherNumber: String? = null
) {
    /** Internal enumeration value of the VAT rate sent to daldeNor */
    internal val vat: Enums.VatRateType = when {
         /** VAT non-payer */
        !isVatPayer -> Enums.VatRateType._0_x002E_00
         /** Valid values are 20, 10, 0 or null */
        vatRate?.toDouble() == VAT_RATE_20 -> Enums.VatRateType._20_x002E_00
        // Rates are compared as doubles, so the scale of the BigDecimal does not matter: 10, 10.0
        // and 10.00 all match.
        vatRate?.toDouble() == VAT_RATE_10 -> Enums.VatRateType._10_x002E_00
        // A null rate is sent as 0.00, the same as an explicit zero rate.
        vatRate == null || vatRate.toDouble() == VAT_RATE_0 -> Enums.VatRateType._0_x002E_00
        else -> throw DaldenorException("Unknown VAT rate: $vatRate")
    }

    /** True if item should be exempt from VAT */
    internal fun isExemptFromVat() : Boolean {
        // Only a null rate counts as exempt; an explicit 0.00 rate does not, though both send
        // 0.00.
        return vatRate == null
    }

    internal fun toDaldenorType() : ItemCType {
        return ItemCType().apply {
            Name = this@ReceiptItem.name
            ItemType = this@ReceiptItem.itemType.daldenorType
            Quantity = this@ReceiptItem.quantity
            VatRate = vat
            // daldeNor gets the line total rather than the unit price, e.g. 0.333 × 3 = 0.999,
            // rounded HALF_UP to 1.00.
            Price = price.multiply(quantity).setScale(2, RoundingMode.HALF_UP)
            ReferenceReceiptId = referenceReceiptId
            VoucherNumber = voucherNumber
        }
    }

    private companion object {
        private const val VAT_RATE_10 = 10.0
        private const val VAT_RATE_20 = 20.0
        private const val VAT_RATE_0  = 0.0
    }
}
