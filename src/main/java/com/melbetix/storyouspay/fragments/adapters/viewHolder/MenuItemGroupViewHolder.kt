/*
 * Binds a menu group header row: its title, the shared background, and whether the up arrow or the
 * down arrow shows, depending on whether the group is expanded.
 */
package com.melbetix.storyouspay.fragments.adapters.viewHolder

import androidx.core.view.isVisible

import com.melbetix.storyouspay.databinding.MenuItemGroupBinding
import com.melbetix.storyouspay.model.menu.MenuItem

class MenuItemGroupViewHolder(private val binding: MenuItemGroupBinding) : MenuItemViewHolder(binding.root) {

    override fun bind(item: MenuItem, isExpanded: Boolean) {
        setBackground(item, isExpanded)

        binding.title.text = item.title

        binding.group.arrowUp.isVisible = isExpanded
        binding.group.arrowDown.isVisible = !isExpanded
    }
}
