/*
 * Room table holding one remaining amount per product, keyed by productId alone.
 */
package com.melbetix.menuapi.db

import androidx.room.Entity

@Entity(tableName = "remaining", primaryKeys = ["productId"])
open class RemainingAmount(
    val productId: String,
    val amount: Double
)
