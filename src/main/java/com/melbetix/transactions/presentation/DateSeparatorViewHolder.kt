/*
 * Binds a separator row whose root view is text-capable, writing the item's date formatted by
 * DateUtils.DMY.
 */
package com.melbetix.transactions.presentation

import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.DateUtils
import com.melbetix.transactions.databinding.DateSeparatorItemBinding

class DateSeparatorViewHolder(private val binding: DateSeparatorItemBinding):
    RecyclerView.ViewHolder(binding.root) {

    fun bindTo(item: DateSeparatorItem) {
        binding.root.text = DateUtils.DMY.format(item.date)
    }
}
