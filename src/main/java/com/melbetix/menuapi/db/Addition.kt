/*
 * Room entity for the addition table: one modifier linked to a product and an addition category,
 * with separate prices for adding and removing it, plus VAT data.
 */
package com.melbetix.menuapi.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.math.BigDecimal

/**
 * productId and categoryId are indexed. BigDecimal columns are stored as plain strings through
 * Converters, and a blank value is read back as zero.
 */
@Entity(tableName = "addition")
open class Addition(
    @PrimaryKey var id: String,
    @ColumnInfo(index = true) var productId: String,
    @ColumnInfo(index = true) var categoryId: String,
    var title: String,
    var additionPrice: BigDecimal,
    var subtractionPrice: BigDecimal,
    var vatRate: BigDecimal,
    var vatId: Int,
    var takeawayVatRate: BigDecimal?,
    var takeawayVatId: Int?,
    @ColumnInfo(name = "transition_vat_id") val transitionVatId: Int?,
    var measure: String?,
    @ColumnInfo(name = "orderIndex") var order: Int
)
