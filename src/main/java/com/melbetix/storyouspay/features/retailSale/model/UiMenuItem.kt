/*
 * Immutable item holder: numeric price and currency, plus a separately supplied formatted price
 * string and an optional image URL.
 */
package com.melbetix.storyouspay.features.retailSale.model

import com.melbetix.storyouspay.model.NewCurrency
import java.math.BigDecimal

data class UiMenuItem(
    val id: String,
    val name: String,
    val formattedPrice: String,
    val price: BigDecimal,
    val currency: NewCurrency,
    val imageUrl: String? = null,
)
