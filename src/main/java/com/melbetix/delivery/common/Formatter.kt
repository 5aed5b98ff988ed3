package com.melbetix.delivery.common

import android.content.Context
import java.math.BigDecimal

/**
 * Number formats of the app, for the delivery screens.
 */
interface Formatter {
    fun formatCount(count: Double): String
    fun formatPrice(price: BigDecimal): String
    fun formatPriceWithoutCurrency(price: BigDecimal): String
    fun defaultCurrency(context: Context): String
}
