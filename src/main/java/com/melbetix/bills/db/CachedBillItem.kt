/*
 * An item of a cached bill, stored inside the bill's items column as JSON by Converters.
 */
package com.melbetix.bills.db

import java.math.BigDecimal

data class CachedBillItem(
    val id: String,
    val name: String,
    val amount: Double,
    val price: BigDecimal,
    val productId: String,
    val measure: String?,
    val productCategoryId: String,
    val vatId: Int,
    val vatRate: Double,
    val note: String?,
    val separator: Boolean,
    val menuSet: MenuSet?,
    val attributes: List<String>?,
    val type: String?
)
