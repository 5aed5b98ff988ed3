/*
 * Base for menu row holders. Subclasses bind an item and call setBackground, which uses the
 * expanded background for expanded rows and for every MenuItemVariant.
 */
package com.melbetix.storyouspay.fragments.adapters.viewHolder

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.menu.MenuItemVariant
import com.melbetix.storyouspay.utils.ThemeHelper.resolveAttributeResId

abstract class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Bind [MenuItem] data to the view holder
     */
    abstract fun bind(item: MenuItem, isExpanded: Boolean)

    protected fun setBackground(item: MenuItem, isExpanded: Boolean) {
        val backgroundAttr = if (isExpanded || item is MenuItemVariant) R.attr.menuItemBackgroundExpanded else R.attr.menuItemBackground
        // The theme attribute resolves to a drawable resource, so each theme can supply its own
        // row background.
        val backgroundId = itemView.context.resolveAttributeResId(backgroundAttr)
        itemView.background = ContextCompat.getDrawable(itemView.context, backgroundId)
    }
}
