package com.melbetix.menuapi.db

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * Common part of the menu tree's entities: a category or a product placed under parentCategoryId
 * at position order.
 */
open class MenuItem(
    @PrimaryKey val id: String,
    val parentCategoryId: String?,
    val name: String?,
    @ColumnInfo(name = "orderIndex") val order: Int
)
