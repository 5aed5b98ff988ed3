/*
 * Shows desks in a RecyclerView, one row per desk with its code on a desk-colored badge and its
 * name, and passes the tapped desk to the constructor callback. Assigning desks replaces the whole
 * list and redraws every row, and onBindViewHolder fills recycled rows through ViewHolder.bind.
 */
package com.melbetix.storyouspay.features.moveItemsToPsc.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.DeskPickerItemBinding
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.utils.Utils

class DesksListRecyclerAdapter(private val onClick: (desk: Desk) -> Unit) : RecyclerView.Adapter<DesksListRecyclerAdapter.ViewHolder>() {

    var desks: List<Desk> = listOf()
        set(value) {
            field = value
            // The setter does not compare old and new lists, so every row is redrawn; without this
            // call the shown rows and item count could disagree with the new list.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DeskPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent ,false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val desk = desks[position]
        holder.bind(desk)
    }

    override fun getItemCount() = desks.size

    inner class ViewHolder(private val binding: DeskPickerItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(desk: Desk) {
            binding.deskCode.deskCode.text = desk.code
            Utils.setDeskColor(desk, binding.deskCode.deskCode)
            binding.title.text = desk.name

            // The listener is replaced on each bind so a recycled row reports the desk it shows
            // now.
            itemView.setOnClickListener { onClick(desk) }
        }
    }
}
