/*
 * Base row holder that keeps the owning adapter for subclasses; each subclass's bind fills its
 * view from one item type.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class CommonDeskRecyclerItemViewHolder<T : CommonDeskRecyclerItem> (
    protected val adapter: DesksRecyclerAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
