/*
 * Shows a list of PaymentItem rows and picks one of three view holders by the item's subtype.
 * setItems diffs a snapshot of the old list against the new one, then swaps the list and notifies
 * RecyclerView. Click and long-click callbacks are reattached on every bind and resolve the item
 * from the holder's current position.
 */
package com.melbetix.storyouspay.paymentDetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.PaymentItemBinding
import com.melbetix.storyouspay.databinding.PaymentItemMenuSetBinding
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentItem

class PaymentItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_PAYMENT_ITEM = 0
        private const val TYPE_MENU_SET = 1
        private const val TYPE_WITH_ADDITIONS = 2
    }

    private var items: List<PaymentItem> = emptyList()

    /**
     * The same set instance goes to every MenuSetViewHolder, so whatever they store there is
     * shared by all of them. The adapter only passes it on.
     */
    private val expandedItemIds: MutableSet<String> = mutableSetOf()

    /**
     * Sets a new items and diffs them with the oldOnes.
     *
     * @param newItems New items to show in the list.
     */
    fun setItems(newItems: List<PaymentItem>) {
        // The diff is computed against the old list before items is replaced and dispatched only
        // afterwards. This way the adapter already reports the new size when RecyclerView applies
        // the updates.
        val diffUtil = DiffUtil.calculateDiff(DiffCallback(items.toList(), newItems))
        items = newItems.toList()
        diffUtil.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when(viewType){
            TYPE_MENU_SET ->
                MenuSetViewHolder(
                    PaymentItemMenuSetBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    expandedItemIds
                )
            TYPE_WITH_ADDITIONS -> AdditionsViewHolder(
                PaymentItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else ->
                PaymentItemViewHolder(
                    PaymentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
        }

    /**
     * Returns null for stale positions such as RecyclerView.NO_POSITION (-1), so click handlers
     * ignore rows being removed.
     */
    private fun getItem(index: Int): PaymentItem? = items.getOrNull(index)

    /**
     * For example, an AdditionsPaymentItem yields 2, so onCreateViewHolder builds an
     * AdditionsViewHolder. Any other plain item falls through to 0.
     */
    override fun getItemViewType(position: Int): Int =
        when(items[position]){
            is MenuSetPaymentItem -> TYPE_MENU_SET
            is AdditionsPaymentItem -> TYPE_WITH_ADDITIONS
            else -> TYPE_PAYMENT_ITEM
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts rely on the types that getItemViewType assigned. Specific holders are tested
        // before the open PaymentItemViewHolder, so a subclass of it still reaches its own bind.
        when (holder) {
            is MenuSetViewHolder -> holder.bind(item as MenuSetPaymentItem)
            is AdditionsViewHolder -> holder.bind(item as AdditionsPaymentItem)
            is PaymentItemViewHolder -> holder.bind(item)
            else -> throw IllegalStateException("Unknown view holder type")
        }
        holder.itemView.run {
            setOnClickListener {
                // layoutPosition is read at click time rather than captured at bind, so a row
                // moved since binding reports its current item.
                getItem(holder.layoutPosition)?.let { paymentItem ->
                    onItemClickListener(paymentItem, holder.layoutPosition)
                }
            }
            setOnLongClickListener {
                // Returns false when there is no item, leaving the long press unconsumed.
                getItem(holder.layoutPosition)?.let { paymentItem ->
                    onItemLongClickListener(paymentItem, holder.layoutPosition)
                } ?: false
            }
        }
    }

    var onItemClickListener: (item: PaymentItem, position: Int) -> Unit = { _, _ -> }

    var onItemLongClickListener: (item: PaymentItem, position: Int) -> Boolean = { _, _ -> false }

    private class DiffCallback(
        private val oldItems: List<PaymentItem>,
        private val newItems: List<PaymentItem>
    ) : DiffUtil.Callback() {
        /**
         * Identity is plain equals, while content compares only title, quantity and note. So while
         * equals holds, a change in any other field is not dispatched as an update.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].run {
                title == newItems[newItemPosition].title &&
                    quantity == newItems[newItemPosition].quantity &&
                    note == newItems[newItemPosition].note
            }
    }
}
