/*
 * Binds a payment item, then rebuilds its subitems container with addition rows. Each addition
 * item is added once per absolute per-main-item count, or once when it has no reference.
 */
package com.melbetix.storyouspay.paymentDetail

import androidx.core.view.isVisible
import com.melbetix.storyouspay.databinding.PaymentItemBinding
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import kotlin.math.absoluteValue

internal class AdditionsViewHolder(private val binding: PaymentItemBinding): PaymentItemViewHolder(binding) {

    fun bind(paymentItem: AdditionsPaymentItem) {
        super.bind(paymentItem)

        with (binding.subitems) {
            removeAllViews()
            val factory = AdditionSubItemViewFactory()
            paymentItem.additionItems.values.forEach { item ->
                val count = item.additionReference?.countPerMainItem?.absoluteValue ?: 1
                repeat(count) { addView(factory.create(this, item, paymentItem.quantity)) }
            }
            // Visibility checks only whether the map is empty, so items with a count of 0 leave an
            // empty but visible container.
            isVisible = paymentItem.additionItems.isNotEmpty()
        }
    }

}
