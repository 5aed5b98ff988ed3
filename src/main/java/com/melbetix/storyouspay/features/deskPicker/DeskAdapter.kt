/*
 * Backs a RecyclerView of desks. It reads items on every count and bind, builds each row from an
 * inflated DeskPickerItemBinding, and hands the click callback to every DeskViewHolder it creates.
 */
package com.melbetix.storyouspay.features.deskPicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.DeskPickerItemBinding
import com.melbetix.storyouspay.desks.Desk

class DeskAdapter(private val onDeskClickListener: (Desk) -> Unit) : RecyclerView.Adapter<DeskViewHolder>() {
    /**
     * Starts empty, so no rows show until a list is assigned. Binding indexes this list directly
     * by adapter position.
     */
    var items = listOf<Desk>()

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskViewHolder {
        return DeskViewHolder(
                DeskPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onDeskClickListener
        )
    }

    override fun onBindViewHolder(holder: DeskViewHolder, position: Int) {
        holder.onBind(items[position])
    }
}
