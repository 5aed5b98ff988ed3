/*
 * Tells DiffUtil how two snapshots of desk list rows differ, so the adapter updates only the
 * changed rows. Rows match by their id string. Contents match only when both rows are the same
 * concrete type, their type-specific fields are equal and their selected flags agree. Any other
 * row type never counts as unchanged, so it is always rebound.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import androidx.recyclerview.widget.DiffUtil

class DeskDiffCallback(
    private val oldItems: List<CommonDeskRecyclerItem>,
    private val newItems: List<CommonDeskRecyclerItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // A type mismatch under the same id, or a row type not listed here, yields false, so that
        // row is rebound rather than reused.
        val areContentsTheSame = when (oldItem) {
            is SectionRecyclerItem -> if (newItem is SectionRecyclerItem) sectionRecyclerItemContentIsSame(oldItem, newItem) else false
            is SessionRecyclerItem -> if (newItem is SessionRecyclerItem) sessionRecyclerItemContentIsSame(oldItem, newItem) else false
            is DeskRecyclerItem -> if (newItem is DeskRecyclerItem) deskRecyclerItemContentIsSame(oldItem, newItem) else false
            else -> false
        }

        // Selection is checked on top of content. A desk row with identical fields but selected
        // flipped from false to true reports a change, so its holder rebinds and redraws the
        // selection corner.
        return areContentsTheSame && oldItem.selected == newItem.selected
    }

    private fun deskRecyclerItemContentIsSame(oldItem: DeskRecyclerItem, newItem: DeskRecyclerItem): Boolean =
        oldItem.deskId == newItem.deskId &&
                oldItem.code == newItem.code &&
                oldItem.color == newItem.color &&
                oldItem.changeVat == newItem.changeVat &&
                oldItem.name == newItem.name &&
                oldItem.total == newItem.total

    private fun sessionRecyclerItemContentIsSame(oldItem: SessionRecyclerItem, newItem: SessionRecyclerItem): Boolean =
        oldItem.deskId == newItem.deskId &&
                oldItem.sessionCode == newItem.sessionCode &&
                oldItem.title == newItem.title &&
                oldItem.price == newItem.price &&
                oldItem.inactivity.isSameAs(newItem.inactivity)

    private fun sectionRecyclerItemContentIsSame(oldItem: SectionRecyclerItem, newItem: SectionRecyclerItem) =
        oldItem.sectionId == newItem.sectionId &&
                oldItem.name == newItem.name
}
