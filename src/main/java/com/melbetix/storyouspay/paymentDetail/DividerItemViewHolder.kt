/*
 * Recycler holder for a divider row that shows the divider's title and exposes its drag handle
 * view through DraggableViewHolder.
 */
package com.melbetix.storyouspay.paymentDetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.PaymentItemDividerBinding
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider

class DividerItemViewHolder(private val binding: PaymentItemDividerBinding) : RecyclerView.ViewHolder(binding.root), DraggableViewHolder {

    override val dragHandle: View get() = binding.dragHandler

    fun onBind(divider: PaymentDivider) {
        binding.title.text = divider.title
    }

}
