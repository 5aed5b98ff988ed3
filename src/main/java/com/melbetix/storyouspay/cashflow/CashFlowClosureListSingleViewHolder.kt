/*
 * Binds a single-text row of a closure sublist by showing values[0]; an empty array throws, and
 * any extra entries are ignored.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistSingleBinding

internal class CashFlowClosureListSingleViewHolder(private val binding: CashflowTimelineClosureSublistSingleBinding) :
    CashFlowClosureListViewHolder(binding) {

    override fun bind(values: Array<String>) {
        binding.tvText.text = values[0]
    }
}
