/*
 * Immutable holder of a category's id, name, color string and optional integer icon.
 */
package com.melbetix.storyouspay.features.retailSale.model

data class UiMenuCategory(
    val id: String,
    val name:  String,
    val color: String,
    val icon: Int?,
)
