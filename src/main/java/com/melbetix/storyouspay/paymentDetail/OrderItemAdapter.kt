/*
 * Shows a reorderable list of ordered items as RecyclerView rows: a header, dividers, plain item
 * rows and addition item rows. setItems wraps a clone of each incoming item in an AdapterItem with
 * a view type, puts the header first when the list is non-empty, and applies a DiffUtil result
 * against the current rows. onBindViewHolder binds each row by holder type, plays a timed
 * highlight on highlightedItemPosition, wires the click listeners, and starts drags from a row's
 * handle through the delegated touchHelper. During a drag, onItemMove reorders the rows;
 * interactionFinished then reports the new order of all rows except the header.
 */
package com.melbetix.storyouspay.paymentDetail

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.HeaderTextviewBinding
import com.melbetix.storyouspay.databinding.PaymentItemDividerBinding
import com.melbetix.storyouspay.databinding.PaymentItemDraggableBinding
import com.melbetix.storyouspay.fragments.adapters.AdapterItem
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.utils.SimpleTask

class OrderItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemTouchHelperAdapter, DragableAdapter by DefaultDragableAdapter() {

    companion object {
        /**
         * The highlight transition runs for 1000 ms. The restore delay below is 1100 ms, so the
         * original background comes back just after the transition ends.
         */
        private const val DURATION_HIGHLIGHT = 1000
        private const val DURATION_HIGHLIGHT_DELAY = 1100L
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_DIVIDER = 2
        private const val TYPE_ITEM_ADDITIONS = 3

        /**
         * A single shared header whose data is a string resource id, which HeaderViewHolder binds
         * as an Int. Because the instance is reused, the diff sees the header in old and new lists
         * as the same item.
         */
        private val HEADER = AdapterItem(TYPE_HEADER, R.string.payment_requested_items)
    }

    private val items = mutableListOf<AdapterItem<*>>()
    /**
     * Keyed by row view, because holders are recycled, so the original background must be
     * remembered for each view.
     */
    private val highlightBackgrounds = mutableMapOf<View, Drawable?>()
    var onItemClickListener: (item: OrderedItem, position: Int) -> Unit = { _, _ -> }
    var onItemLongClickListener: (item: OrderedItem, position: Int) -> Boolean = { _, _ -> false }
    var onPositionChangeListener: (items: List<OrderedItem>) -> Unit = {}
    /**
     * This index counts the header row, so the default of 0 points at the header.
     */
    var highlightedItemPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                HeaderTextviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_DIVIDER -> DividerItemViewHolder(
                PaymentItemDividerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TYPE_ITEM_ADDITIONS -> OrderAdditionsItemViewHolder(
                PaymentItemDraggableBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> OrderItemViewHolder(
                PaymentItemDraggableBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    @Suppress("UNCHECKED_CAST")
    fun setItems(orderingItems: List<OrderedItem>) {
        val adapterItems = orderingItems.map {
            // Dividers are recognised by their Type value. Other items become addition rows when
            // they are AdditionsPaymentItem, and plain item rows otherwise.
            if (OrderedItem.Type.PAYMENT_DIVIDER == it.type) AdapterItem(TYPE_DIVIDER, it.clone()) else AdapterItem(if (it is AdditionsPaymentItem) TYPE_ITEM_ADDITIONS else TYPE_ITEM, it.clone())
        }.toMutableList<AdapterItem<*>>()
        // An empty input yields zero rows with no header. Three items yield four rows, with the
        // header at index 0.
        if (orderingItems.isNotEmpty()) {
            adapterItems.add(0, HEADER)
        }
        // The diff runs against a copy of the old rows. The rows are replaced before the result is
        // dispatched, so the item count the adapter reports during the dispatch is already the new
        // one.
        val result = DiffUtil.calculateDiff(DiffCallback(items.toList(), adapterItems))
        items.clear()
        items.addAll(adapterItems)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is OrderAdditionsItemViewHolder -> holder.onBind(item.data as AdditionsPaymentItem)
            is OrderItemViewHolder -> holder.onBind(item.data as PaymentItem)
            is DividerItemViewHolder -> holder.onBind(item.data as PaymentDivider)
            is HeaderViewHolder -> holder.onBind(item.data as Int)
        }

        if (highlightedItemPosition == position) {
            // If a highlight is still pending on this view, the stored original is reused, so the
            // highlight drawable is not saved as the "previous" background.
            val previous = if (highlightBackgrounds.containsKey(holder.itemView)) highlightBackgrounds[holder.itemView]
            else holder.itemView.background.also { highlightBackgrounds[holder.itemView] = it }
            holder.itemView.background = (ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.payment_item_highlight_transition
            ) as TransitionDrawable)
                .apply { startTransition(DURATION_HIGHLIGHT) }
            // Once the transition has finished, the original background is restored and the map
            // entry is dropped so the next highlight captures it afresh.
            SimpleTask.postOnMain({
                holder.itemView.background = previous
                highlightBackgrounds.remove(holder.itemView)
            }, DURATION_HIGHLIGHT_DELAY)
        }

        if (item.data is OrderedItem) {
            // adapterPosition is read when the click happens, not taken from the bind-time
            // position, because dragging may have moved the row since it was bound.
            holder.itemView.setOnClickListener { onItemClickListener(item.data, holder.adapterPosition) }
            holder.itemView.setOnLongClickListener {
                onItemLongClickListener(
                    item.data,
                    holder.adapterPosition
                )
            }
        } else {
            // Rows whose data is not an OrderedItem get no click handling. The listeners are
            // cleared because a recycled view may still hold ones from an earlier bind.
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
        }

        if (holder is DraggableViewHolder) {
            // Touching down on the handle starts the drag at once. touchHelper comes from the
            // delegated DragableAdapter, and if it is null the touch is still consumed.
            holder.dragHandle.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchHelper?.startDrag(holder)
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // A move onto index 0 is refused so the header stays first.
        if (toPosition == 0) {
            return false
        }
        // The item is removed and then inserted at the target. For example, moving from 1 to 3
        // turns [H, A, B, C] into [H, B, C, A].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun interactionFinished(viewHolder: RecyclerView.ViewHolder) {
        // Every row except the header is cast to OrderedItem and passed on in its current
        // on-screen order.
        onPositionChangeListener(items.filter { it.type != TYPE_HEADER }.map { it.data as OrderedItem })
    }

    private class DiffCallback(
        private val oldItems: List<AdapterItem<*>>,
        private val newItems: List<AdapterItem<*>>
    ) :
        DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            // Payment items keep their identity through psItemCode even when their fields change,
            // so an edit animates as a change rather than a remove and insert. Other rows match by
            // type and data equality.
            return if (oldItem.data is PaymentItem && newItem.data is PaymentItem) {
                oldItem.data.psItemCode == newItem.data.psItemCode
            } else {
                oldItem.type == newItem.type && oldItem.data == newItem.data
            }
        }

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        @Suppress("UNCHECKED_CAST")
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition].data
            val newItem = newItems[newItemPosition].data

            return if (oldItem is Int && newItem is Int) {
                oldItem == newItem
            } else if (oldItem is PaymentDivider && newItem is PaymentDivider) {
                oldItem.title == newItem.title
            } else if (oldItem is PaymentItem && newItem is PaymentItem) {
                // Sub-items are compared by code, so reordering sub-items alone does not mark a
                // row as changed.
                val pairs = pairItems(oldItem.items, newItem.items)
                // With matching own fields and no sub-items on either side, the rows count as equal.
                if (oldItem.title != newItem.title || oldItem.quantity != newItem.quantity || oldItem.note != newItem.note) {
                    false
                } else if (pairs.isEmpty()) {
                    true
                } else {
                    pairs.forEach {
                        // A sub-item present on only one side has null fields on the other side,
                        // so an added or removed sub-item counts as a change.
                        if ((it.first?.title != it.second?.title) || (it.first?.quantity != it.second?.quantity) || it.first?.note != it.second?.note) {
                            return false
                        }
                    }
                    return true
                }
            } else {
                false
            }
        }

        // Pairs old and new sub-items by their item code; a missing side is null
        private fun pairItems(
            oldItems: Collection<PaymentItem>,
            newItems: Collection<PaymentItem>
        ): List<Pair<PaymentItem?, PaymentItem?>> {
            // Old codes {a, b} and new codes {b, c} give (a, null), (b, b) and (null, c). If an
            // old code appears twice, the later entry replaces the earlier one.
            return oldItems.associate {
                it.psItemCode to Pair<PaymentItem?, PaymentItem?>(it, null)
            }.toMutableMap().apply {
                newItems.forEach {
                    this[it.psItemCode] = Pair(this[it.psItemCode]?.first, it)
                }
            }.values.toList()
        }
    }
}
