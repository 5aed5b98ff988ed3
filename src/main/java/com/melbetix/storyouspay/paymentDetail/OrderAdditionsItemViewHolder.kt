/*
 * Binds a draggable order item, then clears and refills its subitems container with addition rows.
 * Each addition item is repeated by its absolute per-main-item count, or added once if it has no
 * reference.
 */
package com.melbetix.storyouspay.paymentDetail

import androidx.core.view.isVisible
import com.melbetix.storyouspay.databinding.PaymentItemDraggableBinding
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import kotlin.math.absoluteValue

internal class OrderAdditionsItemViewHolder(private val binding: PaymentItemDraggableBinding): OrderItemViewHolder(binding) {

    fun onBind(item: AdditionsPaymentItem) {
        super.onBind(item)

        with (binding.subitems) {
            // Clearing first stops a recycled holder from keeping rows from its previous item.
            removeAllViews()
            val factory = AdditionSubItemViewFactory()
            item.additionItems.values.forEach { subItem ->
                val count = subItem.additionReference?.countPerMainItem?.absoluteValue ?: 1
                repeat(count) { addView(factory.create(this, subItem, item.quantity)) }
            }
            isVisible = item.additionItems.isNotEmpty()
        }

    }

}
