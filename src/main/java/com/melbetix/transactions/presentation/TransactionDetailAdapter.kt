/*
 * Shows a plain, unpaged list of transactions, each bound by a TransactionDetailViewHolder that
 * shares statusTranslator. Assigning items diffs the new list against the previous one and sends
 * per-item change events.
 */
package com.melbetix.transactions.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.transactions.data.db.Transaction
import com.melbetix.transactions.databinding.TransactionDetailItemBinding

class TransactionDetailAdapter(
    private val statusTranslator: StatusTranslator
) : RecyclerView.Adapter<TransactionDetailViewHolder>() {

    var items: List<Transaction> = emptyList()
        set(value) {
            // This resolves to the two-list diffCallback function, not the paging item callback
            // with the same name. The diff must capture the old list before field is replaced.
            val diff = diffCallback(field, value)
            field = value
            // calculateDiff runs on the calling thread. Field already holds the new list here,
            // because the dispatched events trigger onBindViewHolder, which reads items.
            DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
        }


    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionDetailViewHolder {
        val binding = TransactionDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransactionDetailViewHolder(binding, statusTranslator)
    }

    override fun onBindViewHolder(holder: TransactionDetailViewHolder, position: Int) {
        holder.bindTo(items[position])
    }

}
