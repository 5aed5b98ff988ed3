/*
 * Callbacks for an item moving between positions and for the end of interaction with a holder.
 */
package com.melbetix.storyouspay.paymentDetail

import androidx.recyclerview.widget.RecyclerView

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun interactionFinished(viewHolder: RecyclerView.ViewHolder)
}
