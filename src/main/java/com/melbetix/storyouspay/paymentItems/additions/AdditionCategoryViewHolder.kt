/*
 * Builds the header row for a category of additions: the category title, followed by its minimum
 * and maximum limits in parentheses when either limit is set.
 */
package com.melbetix.storyouspay.paymentItems.additions

import com.melbetix.commonutils.recyclerView.getString
import com.melbetix.menuapi.db.AdditionCategory
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.AdditionCategoryBinding

internal class AdditionCategoryViewHolder(
    private val binding: AdditionCategoryBinding
) : AdditionViewHolder(TYPE_CATEGORY, binding.root) {

    override fun bind(
        data: Any,
        onQuantityChanged: (String, Double) -> Unit,
        getSelectedQuantity: (String) -> Double?
    ) {
        data as AdditionCategory
        // Each limit that is not null becomes one formatted string. With only min set, that single
        // piece is wrapped as " (…)". With neither set, takeIf yields null and orEmpty leaves the
        // title bare.
        val restrictions = listOf(
            data.min?.run { getString(R.string.min, toDouble()) },
            data.max?.run { getString(R.string.max, toDouble()) },
        ).filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.joinToString("; ", prefix = " (", postfix = ")")
            .orEmpty()

        binding.root.text = "${data.title}$restrictions"
    }
}
