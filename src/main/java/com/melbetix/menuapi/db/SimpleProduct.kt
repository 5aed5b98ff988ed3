/*
 * Short product record; the image and the price may be null.
 */
package com.melbetix.menuapi.db

import java.math.BigDecimal

data class SimpleProduct(
    val id: String,
    val name: String,
    val imageUrl: String?,
    val price: BigDecimal?
)
