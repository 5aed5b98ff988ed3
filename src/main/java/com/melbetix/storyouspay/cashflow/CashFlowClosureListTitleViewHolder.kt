/*
 * Binds a title row of a closure sublist by putting values[0] in the title view; any further array
 * entries are ignored.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistTitleBinding

internal class CashFlowClosureListTitleViewHolder(private val binding: CashflowTimelineClosureSublistTitleBinding) :
    CashFlowClosureListViewHolder(binding) {

    override fun bind(values: Array<String>) {
        binding.tvTitle.text = values[0]
    }
}
