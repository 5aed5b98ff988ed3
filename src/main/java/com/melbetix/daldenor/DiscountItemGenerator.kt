/*
 * Splits one receipt-wide discount across the VAT rates of a receipt's items and turns each share
 * into a one-quantity discount line. createDiscountItems keeps the items whose price sign fits the
 * refund type and derives a ratio. createSortedDiscountMap turns that ratio into per-VAT shares
 * rounded to cents, which createDiscountItem builds into ItemCType lines. createItemMap and
 * getDiscounts each rerun this from the same constructor values.
 */
package com.melbetix.daldenor

import com.melbetix.daldenor.model.receipt.ReceiptItem
import com.melbetix.daldenor.model.receipt.ReceiptRefundType
import java.math.BigDecimal
import java.math.RoundingMode
import sk.daldenor.soap.Enums
import sk.daldenor.soap.ItemCType

internal class DiscountItemGenerator(
    private val items: List<ReceiptItem>,
    private val discountsTotal: BigDecimal,
    private val refundType: ReceiptRefundType,
    private val referenceReceiptId: String?,
) {
    companion object {
        internal const val SCALE_FOR_DIVISION = 15
        val ONE_CENT_STEP: BigDecimal = BigDecimal.valueOf(0.01)
    }

    /**
     * Source items map to themselves and generated discount lines map to null, so callers can tell
     * the two apart.
     */
    internal fun createItemMap(): Map<ItemCType, ReceiptItem?> {
        return items.associate { it.toDaldenorType() to it } +
                createDiscountItems().associate { it to null }
    }

    /**
     * Keys parse each line's VatRate string as a BigDecimal; setScale(0) without a rounding mode
     * throws ArithmeticException if that number has a fraction.
     */
    fun getDiscounts(): Map<BigDecimal, BigDecimal> {
        return createDiscountItems().associate {
            BigDecimal(it.VatRate.toString()).setScale(0) to it.Price
        }
    }

    private fun createDiscountItems(): List<ItemCType> {
        val discountAbs = discountsTotal.abs().takeIf { it > BigDecimal.ZERO } ?: return emptyList()

        val positiveItems =
            items.filterNot { (!refundType.isNegative && it.price < BigDecimal.ZERO) || (refundType.isNegative && it.price > BigDecimal.ZERO) }
        val itemsTotalAmount =
            positiveItems.fold(BigDecimal.valueOf(0)) { acc, item -> acc + (item.price * item.quantity) }
        // The ratio is kept-items total over discount, e.g. 30.00 / 1.00 = 30, so dividing an
        // item's amount by it gives that item's proportional share. A zero kept-items total makes
        // the later division throw ArithmeticException.
        val discountQuotient = itemsTotalAmount.divide(discountAbs, SCALE_FOR_DIVISION, RoundingMode.HALF_UP)

        val discountMap =
            createSortedDiscountMap(discountAbs, discountQuotient)
        return discountMap.mapNotNull { (vatRate, discountValue) ->
            vatRate?.let {
                createDiscountItem(
                    it,
                    discountValue
                )
            }
        }
    }

    private fun createSortedDiscountMap(
        discount: BigDecimal,
        ratio: BigDecimal
    ): Map<Enums.VatRateType?, BigDecimal> {
        val positiveItems =
            items.filterNot { (!refundType.isNegative && it.price < BigDecimal.ZERO) || (refundType.isNegative && it.price > BigDecimal.ZERO) }
        val itemsByVat = positiveItems.groupBy { it.vat }
        val discountsByVatCents = itemsByVat.map { (vat, items) ->
            val discountPerVat = getItemPriceDiscounted(items, ratio)
            // Shares are truncated to cents and the dropped fraction kept for ranking: items of
            // 10.00 and 20.00 at two rates with a 1.00 discount give 0.3333… and 0.6666…, which
            // become 0.33 and 0.66.
            val discountPerVatShort = discountPerVat.setScale(2, RoundingMode.DOWN)
            val discountPerVatRemainder = discountPerVat.subtract(discountPerVatShort)
            (vat to discountPerVatRemainder) to discountPerVatShort
        }
        val sortedDiscountsByRemainder =
            discountsByVatCents.sortedByDescending { (vatAndRemainder, _) -> vatAndRemainder.second }.toMap()
        val remainderSum =
            sortedDiscountsByRemainder.values.fold(BigDecimal.valueOf(0)) { acc, v -> acc.add(v) }
        // remainderSum totals the truncated shares, so this is the cents still to hand out: 1.00 −
        // 0.99 = 0.01, which makes the 0.66 share 0.67.
        var remainder = discount.subtract(remainderSum)

        // Cents lost by truncation go to the VAT groups with the largest remainders first
        val result = sortedDiscountsByRemainder.map { (vatAndRemainder, value) ->
            var newValue = value
            if (remainder > BigDecimal.ZERO) {
                remainder -= ONE_CENT_STEP
                newValue += ONE_CENT_STEP
            }
            vatAndRemainder.first to newValue
        }

        // Output is ordered by VAT rate; a null VAT key sorts first and is dropped later by
        // mapNotNull.
        return result.toMap().toSortedMap(compareBy { it })
    }

    private fun getItemPriceDiscounted(
        receiptItems: List<ReceiptItem>,
        ratio: BigDecimal
    ): BigDecimal {
        var sum = BigDecimal.valueOf(0)
        receiptItems.forEach {
            val priceDiscountedVal =
                (it.price * it.quantity).divide(ratio, SCALE_FOR_DIVISION, RoundingMode.HALF_UP)
            sum = sum.add(priceDiscountedVal)
        }
        return sum
    }

    private fun createDiscountItem(vatRate: Enums.VatRateType, discountValue: BigDecimal): ItemCType =
        ItemCType().apply {
            Name = if (refundType.isNegative) "Vrátená zľava" else "Zľava"
            ItemType = refundType.discountItemType.daldenorType
            Quantity = BigDecimal.ONE
            VatRate = vatRate
            // The discount line's sign is opposite to the kept items' sign.
            Price = if (refundType.isNegative) discountValue.abs()
            else BigDecimal.ZERO.subtract(discountValue.abs())
            ReferenceReceiptId = referenceReceiptId
        }
}
