/*
 * Room table of timed products; the id-plus-since key lets one product have several windows.
 */
package com.melbetix.menuapi.db

import androidx.room.Embedded
import androidx.room.Entity
import java.util.Date

@Entity(tableName = "timed_product", primaryKeys = ["id", "since"])
data class TimedProduct(
    @Embedded
    val product: Product,
    val since: Date,
    val till: Date
)
