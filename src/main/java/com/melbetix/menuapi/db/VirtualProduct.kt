/*
 * Room table of virtual products, one row per id, with measure and VAT fields; transitionVatId may
 * be null.
 */
package com.melbetix.menuapi.db

import androidx.room.Entity
import java.math.BigDecimal

@Entity(tableName = "virtual_product", primaryKeys = ["id"])
open class VirtualProduct(
    var id : String,
    var name : String,
    var type: String,
    val measure: String,
    val vatRate: BigDecimal,
    val vatId: Int,
    val transitionVatId: Int?
)
