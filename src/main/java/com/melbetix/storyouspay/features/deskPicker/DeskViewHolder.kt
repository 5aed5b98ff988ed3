/*
 * Fills one desk row: the code text coloured through Utils.setDeskColor, the name as the title,
 * and a click listener that passes the bound desk back. The listener is replaced on each bind, so
 * a recycled row reports its current desk.
 */
package com.melbetix.storyouspay.features.deskPicker

import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.DeskPickerItemBinding
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.utils.Utils

class DeskViewHolder(private val binding: DeskPickerItemBinding, private val onDeskClickListener: (Desk) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(desk: Desk) {
        binding.apply {
            deskCode.root.text = desk.code
            Utils.setDeskColor(desk, deskCode.root)
            title.text = desk.name

            root.setOnClickListener {
                onDeskClickListener(desk)
            }
        }

    }

}
