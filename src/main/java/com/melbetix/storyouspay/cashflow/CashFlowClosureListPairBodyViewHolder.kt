/*
 * Fills a two-column closure row, with values[0] as the key and a colon appended, and values[1] as
 * the value.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistPairBinding
import java.util.Locale

class CashFlowClosureListPairBodyViewHolder(private val binding: CashflowTimelineClosureSublistPairBinding): CashFlowClosureListViewHolder(binding) {
    override fun bind(values: Array<String>) {
        // For example, ["Cash", "100"] shows "Cash:" and "100"; values needs at least two entries.
        binding.tvKey.text = String.format(Locale.US, "%s:", values[0])
        binding.tvValue.text = values[1]
    }

}
