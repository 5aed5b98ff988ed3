package com.melbetix.menuapi.db

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room loads every Addition whose categoryId equals this category's id.
 */
data class AdditionCategoryWithAdditions(
    @Embedded
    val category: AdditionCategory,
    @Relation(
        parentColumn = "id",
        entityColumn = "categoryId",
        entity = Addition::class
    )
    val items: List<Addition>
)
