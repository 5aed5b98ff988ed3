/*
 * Root of the model: the item tree, the addition categories, and virtual products, which default
 * to null when absent.
 */
package com.melbetix.menuapi.model

data class Menu(val menuId: String,
                val items: Array<Item>,
                val additionCategories: Array<AdditionCategory>,
                val virtualProducts: Array<VirtualProduct>? = null)
