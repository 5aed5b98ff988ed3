/*
 * Visible item count per category id; the parent category id may be null.
 */
package com.melbetix.menuapi.db

data class SimpleProductCategoryIdWithItemCount(
    val categoryId: String,
    val parentCategoryId: String?,
    val visibleItemCount: Int
)
