/*
 * Builds the DiffUtil callback used when the adapter's list is replaced. Rows are the same item
 * when their check values are equal.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import androidx.recyclerview.widget.DiffUtil
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

internal fun diffCallback(
    oldList: List<Pair<CheckViewModel, State>>,
    newList: List<Pair<CheckViewModel, State>>
) = object : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].first.check == newList[newItemPosition].first.check
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only the State is compared, so a change to the expanded flag alone never counts as
        // changed content.
        return oldList[oldItemPosition].second == newList[newItemPosition].second
    }
}
