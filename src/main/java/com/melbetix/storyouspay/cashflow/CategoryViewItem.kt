/*
 * Wraps a Category so that toString yields only its title.
 */
package com.melbetix.storyouspay.cashflow

data class CategoryViewItem(val category: Category) {
    override fun toString(): String {
        return "${category.title}"
    }
}
