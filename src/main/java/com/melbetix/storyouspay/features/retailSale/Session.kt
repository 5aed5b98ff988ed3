/*
 * Immutable order session holding item quantities and a currency, with a lazily computed total.
 */
package com.melbetix.storyouspay.features.retailSale

import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.NewCurrency
import java.math.BigDecimal

data class Session(
    val items: Map<SessionItem, BigDecimal> = emptyMap(),
    val currency: NewCurrency = PayOptions.defaultCurrency
) {
    /**
     * Multiplies each item's price by its quantity and sums them once, on first read. For example,
     * 2.50 × 3 plus 1.00 × 2 gives 9.50, and an empty map gives zero.
     */
    val sum: BigDecimal by lazy {
        items.map { (item, quantity) ->
            item.menuItem.price * quantity
        }.fold(BigDecimal.ZERO) { acc, amount -> acc + amount }
    }
}
