package com.melbetix.storyouspay.paymentDetail

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.HeaderTextviewBinding

/**
 * Section title row; the text is a string resource.
 */
class HeaderViewHolder(private val binding: HeaderTextviewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(@StringRes title: Int) {
        binding.root.setText(title)
    }
}
