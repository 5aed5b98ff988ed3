/*
 * Binds one desk to a list row that shows its code and name; clicks report the desk id to the
 * adapter's listener. Unlike the grid tile, this row shows no selection, inactivity or total.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import com.melbetix.storyouspay.utils.ThemeHelper.resolveAttributeResId
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DeskListViewItemBinding
import com.melbetix.storyouspay.utils.ThemeHelper
import com.melbetix.storyouspay.utils.Utils

class DeskRecyclerListItemViewHolder(
    adapter: DesksRecyclerAdapter,
    internal val binding: DeskListViewItemBinding
) : CommonDeskRecyclerItemViewHolder<DeskRecyclerItem>(adapter, binding.root) {

    override fun bind(item: DeskRecyclerItem) {
        binding.deskCode.apply {
            deskCode.text = item.code
        }
        binding.title.text = item.name

        itemView.setOnClickListener { adapter.deskItemClickListener.invoke(item.deskId) }

        // A colour of 0 means unset, so the theme's default desk colour is used; the code badge
        // receives the colour.
        val deskColor = if (item.color != 0) {
            item.color
        } else {
            itemView.context.resolveAttributeResId(R.attr.defaultDeskColor, true)
        }
        Utils.setDeskColor(false, deskColor, item.changeVat, binding.deskCode.deskCode)
    }
}
