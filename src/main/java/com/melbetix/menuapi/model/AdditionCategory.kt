/*
 * Groups additions under a title, with optional min and max values and a POS visibility flag.
 */
package com.melbetix.menuapi.model

data class AdditionCategory(
    val additionCategoryId: String,
    val title: String,
    val additions: Array<Addition>,
    val min: Double?,
    val max: Double?,
    val showInPos: Boolean
)
