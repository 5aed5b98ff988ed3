/*
 * Shows a paged list that mixes transaction rows with date separator rows and highlights the row
 * that was last clicked. getItemViewType picks a layout for each position, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it. A click stores the row's position
 * in selectedPosition and then passes the item's string to onItemClick.
 */
package com.melbetix.transactions.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.transactions.databinding.DateSeparatorItemBinding
import com.melbetix.transactions.databinding.TransactionItemBinding

class TransactionAdapter(
        private val statusTranslator: StatusTranslator,
        private val onItemClick: (String) -> Unit
) : PagingDataAdapter<TransactionListItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * The setter refreshes both the old and the new position so that only one row shows as
     * selected. For example, moving from 2 to 5 rebinds rows 2 and 5.
     */
    private var selectedPosition: Int? = null
        set(value) {
            field?.let { notifyItemChanged(it) }
            field = value
            value?.let { notifyItemChanged(it) }
        }

    /**
     * Null placeholders from paging are not TransactionItem, so they get type 1, the separator
     * layout.
     */
    override fun getItemViewType(position: Int) =
            if (getItem(position) !is TransactionItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = TransactionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TransactionViewHolder(binding, statusTranslator)
        } else {
            val binding = DateSeparatorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            DateSeparatorViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder positions return null and leave the holder as it is.
        val item = getItem(position) ?: return
        if (item is TransactionItem && holder is TransactionViewHolder) {
            holder.bindTo(item) {
                // The position is read when the click happens, because the row may have moved
                // since it was bound. It is NO_POSITION once the row has been removed.
                val clickedPosition = holder.bindingAdapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) selectedPosition = clickedPosition
                onItemClick(it)
            }
            // This is set on every bind so that a recycled holder does not keep an old highlight.
            holder.itemView.isSelected = selectedPosition == position
        } else if (item is DateSeparatorItem && holder is DateSeparatorViewHolder ) {
            holder.bindTo(item)
        }
    }

}
