/*
 * Binds a section header row by showing only the section name; it sets no click listener and
 * ignores the selected flag.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import com.melbetix.storyouspay.databinding.DesksRecyclerSectionBinding

class SectionRecyclerItemViewHolder(
        adapter: DesksRecyclerAdapter,
        private val binding: DesksRecyclerSectionBinding
    ) : CommonDeskRecyclerItemViewHolder<SectionRecyclerItem>(adapter, binding.root) {

    override fun bind(item: SectionRecyclerItem) {
        binding.tableSectionName.text = item.name
    }
}
