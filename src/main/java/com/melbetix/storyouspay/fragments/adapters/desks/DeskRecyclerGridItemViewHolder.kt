/*
 * Binds one desk to a grid tile: its code, colour, selection corner, inactivity minutes and
 * running total. Clicks report the desk id to the adapter's listener. When the inactivity lookup
 * returns a positive next value, the tile asks the adapter for a delayed refresh, so the minutes
 * shown keep advancing without new data.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import com.melbetix.storyouspay.utils.ThemeHelper.resolveAttributeResId
import android.graphics.Color
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DeskGridViewItemBinding
import com.melbetix.storyouspay.utils.PaymentUtils
import com.melbetix.storyouspay.utils.ThemeHelper
import com.melbetix.storyouspay.utils.Utils

class DeskRecyclerGridItemViewHolder(
    adapter: DesksRecyclerAdapter,
    private val binding: DeskGridViewItemBinding
): CommonDeskRecyclerItemViewHolder<DeskRecyclerItem>(adapter, binding.root) {

    override fun bind(item: DeskRecyclerItem) {
        binding.deskCode.text = item.code

        itemView.setOnClickListener { adapter.deskItemClickListener.invoke(item.deskId) }

        val selectionIndicatorDrawable = if (item.selected) {
            AppCompatResources.getDrawable(itemView.context, R.drawable.white_corner)
        } else null

        // Selection overrides the desk colour, so a selected tile is drawn black. A colour of 0
        // means unset, so the theme's default desk colour is resolved instead.
        val deskColor = when {
            selectionIndicatorDrawable != null -> Color.BLACK
            item.color != 0 -> item.color
            else -> itemView.context.resolveAttributeResId(R.attr.defaultDeskColor, true)
        }

        Utils.setDeskColor(false, deskColor, item.changeVat, binding.deskBackground)

        runCatching { binding.deskCorner.background = selectionIndicatorDrawable }

        // The first value of the pair is the minutes to display; the second is the delay passed to
        // delayNotify.
        val (inactivityDeskInfo, mNextInactivity) = PaymentUtils.getMaxInactivityInfo(item.sessionInactivity)

        binding.inactivityTimer.apply {
            visibility = if (inactivityDeskInfo > 0) View.VISIBLE else View.GONE
            text = String.format("%d min", inactivityDeskInfo)
        }

        if (mNextInactivity > 0) {
            adapter.delayNotify(item, mNextInactivity)
        }

        binding.cumulativePrice.apply {
            text = item.total
            // INVISIBLE, unlike GONE, keeps the price's space, so tiles without a total keep the
            // same layout.
            visibility = if (item.total.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
    }
}
