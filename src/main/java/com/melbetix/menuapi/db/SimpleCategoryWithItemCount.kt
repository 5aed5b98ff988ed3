/*
 * Query result: a category's embedded columns plus its count of visible items.
 */
package com.melbetix.menuapi.db

import androidx.room.Embedded

data class SimpleCategoryWithItemCount(
    @Embedded
    val category: ProductCategory,
    val visibleItemCount: Int
)
