/*
 * Result row of the timed-product query: the product, its remaining amount and its window.
 */
package com.melbetix.menuapi.db

import androidx.room.Embedded
import java.util.Date

data class ProductWithAmount(
    @Embedded
    val product: Product,
    val amount: Double?,
    val since: Date?,
    val till: Date?
)
