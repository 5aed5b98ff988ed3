/*
 * Room entity for the product table. It extends MenuItem with pricing, VAT, printing and
 * addition-category data, and passes id, parent, name and order to MenuItem rather than declaring
 * them here.
 */
package com.melbetix.menuapi.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.melbetix.menuapi.model.PrintAttribute
import java.math.BigDecimal

/**
 * Array columns are stored as JSON text by Converters, so the index on addition_category_array
 * covers the whole serialized array, not single ids.
 */
@Entity(tableName = "product")
open class Product(
    id: String,
    parentCategoryId: String?,
    name: String,
    order: Int,
    @ColumnInfo(name = "show_in_pos") val showInPos: Boolean,
    val measure: String,
    val description: String?,
    val ean: String?,
    @ColumnInfo(name = "image_url") val imageUrl: String?,
    @ColumnInfo(name = "price_levels") val priceLevels: Map<String, BigDecimal>?,
    val price: BigDecimal?,
    val vatId: Int?,
    val takeawayVatId: Int?,
    @ColumnInfo(name = "transition_vat_id") val transitionVatId: Int?,
    val printerIds: Array<String>?,
    @ColumnInfo(name = "addition_category_array", index = true) val additionCategoryIds: Array<String>,
    @ColumnInfo(name = "is_price_variable") val isPriceVariable: Boolean,
    val type: String,
    val printAttributes: Array<PrintAttribute>?

) :
    MenuItem(id, parentCategoryId, name, order)
