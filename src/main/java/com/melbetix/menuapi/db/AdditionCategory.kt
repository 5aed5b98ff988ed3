/*
 * Room entity for addition_category: a titled group of additions with optional min and max bounds,
 * a POS visibility flag and a sort order.
 */
package com.melbetix.menuapi.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * order is stored in the column orderIndex.
 */
@Entity(tableName = "addition_category")
open class AdditionCategory(
    @PrimaryKey var id: String,
    var title: String,
    val min: Double?,
    val max: Double?,
    @ColumnInfo(name = "show_in_pos") val showInPos: Boolean,
    @ColumnInfo(name = "orderIndex") val order: Int
)
