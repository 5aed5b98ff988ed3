/*
 * Models a named category whose items can include nested categories, because Category itself
 * implements Item.
 */
package com.melbetix.menuapi.model

/**
 * Data-class equality compares the items array by reference, not by contents.
 */
data class Category(val categoryId: String,
                    val name: String?,
                    val items: Array<Item>,
                    val posName: String? = null,
                    val color: String? = null,
                    val icon: String? = null
) : Item
