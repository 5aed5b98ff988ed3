/*
 * Room fills products with every Product whose parentCategoryId equals this category's id.
 */
package com.melbetix.menuapi.db

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A category without matching products gets an empty list.
 */
data class ProductCategoryWithProducts(
    @Embedded
    val category: ProductCategory,
    @Relation(
        parentColumn = "id",
        entityColumn = "parentCategoryId",
        entity = Product::class
    )
    val products: List<Product>
)
