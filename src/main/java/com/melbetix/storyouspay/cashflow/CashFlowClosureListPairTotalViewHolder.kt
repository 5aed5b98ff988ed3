/*
 * Binds a key/value total row of a closure sublist: values[0] is shown as the key with a trailing
 * colon, and values[1] as the value.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.databinding.CashflowTimelineClosureSublistTotalBinding
import java.util.Locale

internal class CashFlowClosureListPairTotalViewHolder(private val binding: CashflowTimelineClosureSublistTotalBinding) :
    CashFlowClosureListViewHolder(binding) {

    override fun bind(values: Array<String>) {
        binding.tvKey.text = String.format(Locale.US, "%s:", values[0])
        binding.tvValue.text = values[1]
    }

}
