package com.melbetix.commonutils.recyclerView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/** An adapter whose content is set as a whole (data binding attribute "items"). */
interface ItemsAdapter<T> {
    var items: List<T>
}

/** An adapter whose rows have selectable quantities keyed by item id. */
interface SelectableItemsAdapter {
    var selectedItems: Map<String, Double>
    var onSelectedItemsChangedListener: (Map<String, Double>) -> Unit
    var isEnabled: Boolean
}

/** An adapter for a grid whose rows may span several columns. */
interface SpanSizeAdapter {
    var spanCount: Int
    fun getSpanSize(position: Int): Int
}

fun RecyclerView.ViewHolder.getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    itemView.context.getString(resId, *formatArgs)
