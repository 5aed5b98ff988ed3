/*
 * Pairs a category id with its title as a plain value.
 */
package com.melbetix.storyouspay.cashflow

data class Category(
        val categoryId: String,
        val title: String
)
