/*
 * Feeds check and state pairs into a RecyclerView. Assigning checkStates diffs the old list
 * against the new one with diffCallback, swaps in the new list, then dispatches only the changed
 * rows. Each view holder receives the closePopup callback given to the constructor.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.StabilityCheckItemBinding
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

internal class StabilityCheckStatesAdapter(private val closePopup: () -> Unit) :
    RecyclerView.Adapter<StabilityCheckViewHolder>() {

    var checkStates: List<Pair<CheckViewModel, State>> = emptyList()
        set(value) {
            DiffUtil.calculateDiff(diffCallback(field, value)).also {
                // The field must change before dispatching, because the dispatched updates make
                // RecyclerView call getItemCount and onBindViewHolder against the new list.
                field = value
                it.dispatchUpdatesTo(this)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StabilityCheckViewHolder(
        StabilityCheckItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        closePopup
    )

    override fun onBindViewHolder(holder: StabilityCheckViewHolder, position: Int) {
        checkStates[position].also {
            holder.bind(it.first, it.second)
        }
    }

    override fun getItemCount() = checkStates.size
}
