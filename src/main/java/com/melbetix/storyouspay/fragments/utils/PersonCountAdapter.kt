/*
 * Shows a row or grid of numbered buttons for picking a person count, labelled from startItem
 * upward, and reports each picked number through ItemClickListener. When not scrollable it starts
 * with rowSize buttons, and the last one becomes a "+" that adds another rowSize buttons while the
 * count is below maxItemCount. When scrollable it shows all maxItemCount buttons at once. The
 * selected number, item count and enabled flag are kept in the adapter, and every change rebinds
 * all items with notifyDataSetChanged.
 */
package com.melbetix.storyouspay.fragments.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R

class PersonCountAdapter(private val startItem: Int,
                         private val rowSize: Int,
                         private val maxItemCount: Int,
                         private val isScrollable : Boolean,
                         private val listener: ItemClickListener
) : RecyclerView.Adapter<PersonCountAdapter.PersonCountViewHolder>() {

    /**
     * Holds the chosen number (startItem + index), not an adapter position, so 0 matches no button
     * when startItem is 1 or more.
     */
    private var selectedPosition = 0
    private var itemCount = if (isScrollable) {
        maxItemCount
    } else {
        rowSize
    }
    private var isEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkout_person_count_button, parent, false)
        if (!isScrollable){
            // Non-scrollable buttons stretch to the parent's full width.
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return PersonCountViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: PersonCountViewHolder, idx: Int) {
        val i = startItem + idx
        if (isPlusButton(idx)) {
            holder.button.text = "+"
            holder.button.setOnClickListener {
                // With startItem 1, rowSize 4 and maxItemCount 10, the list first shows 1, 2, 3
                // and "+" at index 3. A click raises itemCount to 8, which moves "+" to index 7.
                itemCount += rowSize
                notifyDataSetChanged()
            }
        } else {
            holder.button.text = i.toString()
            holder.button.setOnClickListener {
                listener.onPersonCountClick(i)
                selectedPosition = i
                notifyDataSetChanged()
            }
            // Compares numbers, not indexes, so selectCount must be given a button's label value.
            holder.button.isActivated = i == selectedPosition
        }
        holder.button.isEnabled = isEnabled
    }

    fun selectCount(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun reset(){
        itemCount = if (isScrollable) maxItemCount else rowSize
        selectedPosition = 0
        notifyDataSetChanged()
    }

    fun enable(enable: Boolean) {
        isEnabled = enable
        notifyDataSetChanged()
    }

    private fun isPlusButton(idx: Int) = idx + 1 == itemCount && idx + 1 < maxItemCount


    class PersonCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button = itemView.findViewById<Button>(R.id.button)
    }

    interface ItemClickListener {
        fun onPersonCountClick(count: Int)
    }


}
