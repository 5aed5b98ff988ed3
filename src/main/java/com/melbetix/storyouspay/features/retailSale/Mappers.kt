/*
 * Converts menu database categories and products into UI models, replacing missing values with
 * defaults; each product's price is shown with a "Kč" suffix while its currency comes from
 * PayOptions.defaultCurrency.
 */
package com.melbetix.storyouspay.features.retailSale

import com.melbetix.menuapi.db.ProductCategory
import com.melbetix.menuapi.db.SimpleProduct
import com.melbetix.storyouspay.features.retailSale.model.UiMenuCategory
import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.managers.PayOptions

import java.math.BigDecimal

/**
 * Fallback colour for categories whose color is null.
 */
private const val DEFAULT_CATEGORY_COLOR = "#C0392B"

/**
 * A null posName becomes an empty name; icon is passed through unchanged, even when null.
 */
fun ProductCategory.toUiMenuCategory(): UiMenuCategory = UiMenuCategory(
    id = id,
    name = posName ?: "",
    color = color ?: DEFAULT_CATEGORY_COLOR,
    icon = icon,
)

/**
 * A null price becomes zero in price.
 */
fun SimpleProduct.toUiMenuItem(): UiMenuItem = UiMenuItem(
    id = id,
    name = name,
    formattedPrice = "${price ?: BigDecimal.ZERO} Kč",
    price = price ?: BigDecimal.ZERO,
    currency = PayOptions.defaultCurrency,
    imageUrl = imageUrl,
)
