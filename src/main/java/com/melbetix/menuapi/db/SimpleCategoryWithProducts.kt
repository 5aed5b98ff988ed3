package com.melbetix.menuapi.db

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room loads every Product whose parentCategoryId equals this category's id.
 */
data class SimpleCategoryWithProducts(
    @Embedded
    val category: ProductCategory,
    @Relation(
        parentColumn = "id",
        entityColumn = "parentCategoryId",
        entity = Product::class
    )
    val products: List<Product>
)
