/*
 * Binds a PaymentItem into a draggable payment row and exposes that row's drag handle through
 * DraggableViewHolder. onBind fills only the views this binding provides and skips any that are
 * null, using PaymentItemFormatter for the count indicator.
 */
package com.melbetix.storyouspay.paymentDetail

import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.PaymentItemDraggableBinding
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.paymentDetail.PaymentItemFormatter.getCountAndMeasure

/**
 * A View Holder for an order payment item.
 */
internal open class OrderItemViewHolder(
    private val binding: PaymentItemDraggableBinding
) : RecyclerView.ViewHolder(binding.root),
    DraggableViewHolder {

    override val dragHandle: View
        get() = binding.dragHandler

    fun onBind(item: PaymentItem) {
        // Skipped when the layout has no count indicator. Otherwise the count is shown bold, with
        // the measure on the same row for "ks" or null and on a new row for any other measure.
        countValue?.let { valueView ->
            PaymentItemFormatter.setupLayout(
                valueView,
                item.getCountAndMeasure(itemView.context),
                item.measure
            )
        }
        binding.title?.text = item.title
        binding.note.apply {
            text = item.note
            isVisible = !item.note.isNullOrEmpty()
        }
        noteGroup?.isVisible = !item.note.isNullOrEmpty()
        amount?.apply {
            text = if (item.hasVariablePrice()) {
                // Variable-price items show the price at factor 1.0 here, not a quantity.
                item.price.formattedPrice(1.0)
            } else {
                "${item.formattedQuantity} ${item.getPrintableMeasure(context)}"
            }
        }
    }

    private val countValue get() = binding.countIndicator?.countValue

    private val noteGroup get() = binding.noteGroup

    private val amount get() = binding.amount
}
