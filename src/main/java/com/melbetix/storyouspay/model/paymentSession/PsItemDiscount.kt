/*
 * Holds a line-item discount as both a percent and an absolute amount; each companion factory
 * takes one form and derives the other with HALF_UP rounding.
 */
package com.melbetix.storyouspay.model.paymentSession

import java.math.BigDecimal
import java.math.RoundingMode

data class PsItemDiscount(
    val originalPrice: BigDecimal,
    val type: DiscountType,
    val percent: BigDecimal,
    val absolute: BigDecimal,
) {

    /**
     * Uses the rounded absolute amount, whichever factory built it.
     */
    val discountedPrice: BigDecimal
        get() = originalPrice - absolute

    companion object {
        private const val PERCENT_DECIMALS = 1
        private val HUNDRED = BigDecimal.valueOf(100)

        fun percentDiscount(
            originalPrice: BigDecimal,
            discount: BigDecimal,
            currencyDecimalPlaces: Int
        ): PsItemDiscount {
            // Scale is the currency's decimals: 2.99 at 15 % gives 0.4485, stored as 0.45.
            val absoluteDiscount =
                (originalPrice * discount).divide(HUNDRED, currencyDecimalPlaces, RoundingMode.HALF_UP) // Example: 2 * 20 / 100 = 0.4
            return PsItemDiscount(originalPrice, DiscountType.PERCENTAGE, discount, absoluteDiscount)
        }

        fun absoluteDiscount(
            originalPrice: BigDecimal,
            discount: BigDecimal
        ): PsItemDiscount {
            // One decimal: 1 off 3 gives 33.3; a zero original price makes divide throw.
            val percentDiscount = (discount * HUNDRED).divide(
                originalPrice,
                PERCENT_DECIMALS,
                RoundingMode.HALF_UP
            ) // Example: 0.4 * 100 / 2 = 20 %
            return PsItemDiscount(originalPrice, DiscountType.ABSOLUTE, percentDiscount, discount)
        }
    }
}
