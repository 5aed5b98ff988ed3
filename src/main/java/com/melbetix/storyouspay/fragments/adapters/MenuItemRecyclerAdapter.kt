/*
 * RecyclerView adapter that flattens a list of menu items and lets groups expand in place.
 * Expanded group ids are kept in a set, and refreshShownItems rebuilds the visible list from
 * allItems after every change. Items with variants use the group view type, and all other items
 * use the child view type.
 */
package com.melbetix.storyouspay.fragments.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.MenuItemGroupBinding
import com.melbetix.storyouspay.fragments.adapters.viewHolder.MenuItemChildViewHolder
import com.melbetix.storyouspay.fragments.adapters.viewHolder.MenuItemGroupViewHolder
import com.melbetix.storyouspay.fragments.adapters.viewHolder.MenuItemViewHolder
import com.melbetix.storyouspay.model.menu.MenuItem

import java.util.LinkedHashSet

class MenuItemRecyclerAdapter(private val expandOnClick: Boolean) : RecyclerView.Adapter<MenuItemViewHolder>() {
    private val allItems: MutableList<MenuItem> = ArrayList()
    private var shownItems: MutableList<MenuItem> = ArrayList()
    /**
     * Holds the itemIds of expanded groups. setItems clears it, so a new list always starts fully
     * collapsed.
     */
    private val expandedGroups: MutableSet<String> = LinkedHashSet()

    var onItemClickListener: ((MenuItem) -> Boolean)? = null
    var onItemLongClickListener: ((MenuItem) -> Boolean)? = null

    fun setItems(list: List<MenuItem>) {
        allItems.clear()
        allItems.addAll(list)
        expandedGroups.clear()
        refreshShownItems()
    }

    fun expandGroup(itemId: String) {
        expandedGroups.add(itemId)
        refreshShownItems()
    }

    private fun collapseGroup(itemId: String) {
        expandedGroups.remove(itemId)
        refreshShownItems()
    }

    /**
     * Each top-level item is followed by its variants when expanded. For example, [A(variants A1,
     * A2), B] with A expanded gives [A, A1, A2, B]. Variants are never expanded themselves,
     * because only allItems is checked.
     */
    private fun refreshShownItems() {
        shownItems.clear()
        for (item in allItems) {
            shownItems.add(item)
            if (expandedGroups.contains(item.itemId)) {
                shownItems.addAll(item.allVariants)
            }
        }
        // The whole list is rebuilt, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemViewType(i: Int): Int {
        val item = shownItems[i]
        return if (item.variantCount > 0) TYPE_GROUP else TYPE_CHILD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_CHILD -> MenuItemChildViewHolder.create(inflater, parent)
            TYPE_GROUP -> MenuItemGroupViewHolder(MenuItemGroupBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun getItemCount(): Int {
        return shownItems.size
    }

    override fun onBindViewHolder(
        holder: MenuItemViewHolder,
        position: Int,
    ) {
        val item = shownItems[position]
        holder.itemView.setOnClickListener { onItemClicked(item) }
        // A long click is consumed only if the listener returns true, and with no listener it is
        // not consumed.
        holder.itemView.setOnLongClickListener { onItemLongClickListener?.invoke(item) == true }
        holder.bind(item, expandedGroups.contains(item.itemId))
    }

    private fun onItemClicked(item: MenuItem) {
        // Toggles a group only when expandOnClick is set. The click listener is then called for
        // every item, and its return value is ignored.
        if (item.variantCount > 0 && expandOnClick) {
            if (expandedGroups.contains(item.itemId)) {
                collapseGroup(item.itemId)
            } else {
                expandGroup(item.itemId)
            }
        }
        onItemClickListener?.invoke(item)
    }

    companion object {
        const val TYPE_CHILD = 1
        const val TYPE_GROUP = 2
    }
}
