/*
 * Adapts the app's own number and price formatting to the delivery module's Formatter interface.
 * defaultCurrency ignores its context and returns the symbol of the PayOptions default currency.
 */
package com.melbetix.storyouspay.delivery

import android.content.Context
import com.melbetix.delivery.common.Formatter
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal

class DeliveryConfigurationFormatter: Formatter {
    override fun formatCount(count: Double): String {
        return PayOptions.formatter.format(count)
    }

    override fun formatPrice(price: BigDecimal): String {
        return Price(price).formattedPrice()
    }

    override fun formatPriceWithoutCurrency(price: BigDecimal): String {
        return Price(price).formattedPriceWithoutCurrency(1.0)
    }

    override fun defaultCurrency(context: Context): String {
        return PayOptions.defaultCurrency.symbol
    }
}
