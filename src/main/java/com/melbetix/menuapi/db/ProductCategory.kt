/*
 * Room entity for product_category: a menu tree node that inherits id, parent, name and order from
 * MenuItem, plus an optional POS name, colour and icon.
 */
package com.melbetix.menuapi.db

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "product_category")
open class ProductCategory(
    id: String,
    parentCategoryId: String?,
    name: String?,
    order: Int,
    @ColumnInfo(name = "pos_name") var posName: String?,
    var color: String?,
    var icon: Int?,
) : MenuItem(id, parentCategoryId, name, order)
