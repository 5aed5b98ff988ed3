package com.melbetix.storyouspay.paymentDetail

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drags ordered rows up and down by their handle (the adapter starts the drag). While a row is
 * dragged the surrounding [scrollView] does not take the touch; after a drag the scroll position
 * stays locked until [resetScrollLocked], so the repaint caused by the drop keeps the list where
 * it is.
 */
class OrderItemTouchHelperCallback(
    private val adapter: ItemTouchHelperAdapter,
    private val scrollView: NestedScrollView
) : ItemTouchHelper.Callback() {

    var scrollLocked = false
        private set

    fun resetScrollLocked() {
        scrollLocked = false
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder is DraggableViewHolder) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            scrollLocked = true
            scrollView.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        scrollView.requestDisallowInterceptTouchEvent(false)
        adapter.interactionFinished(viewHolder)
    }
}
