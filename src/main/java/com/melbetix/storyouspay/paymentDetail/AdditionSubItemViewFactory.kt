/*
 * Builds one row view for an addition that belongs to a main payment item, showing its title, a
 * plus or minus marker and a price scaled by the main item's quantity. The row is inflated without
 * being attached, so the caller must add the returned root to a parent itself.
 */
package com.melbetix.storyouspay.paymentDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.melbetix.storyouspay.databinding.PaymentItemAdditionsSubitemBinding
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import java.math.BigDecimal
import kotlin.math.sign

class AdditionSubItemViewFactory {

    private fun binding(parent: ViewGroup): PaymentItemAdditionsSubitemBinding {
        return PaymentItemAdditionsSubitemBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false
        )
    }

    fun create(parent: ViewGroup, paymentItem: PaymentItem, mainItemQuantity: BigDecimal) : ConstraintLayout {
        val binding = binding(parent)
        // Only the direction of countPerMainItem matters here; a missing reference gives 1, which
        // is shown as "+". The row count comes from the caller.
        val sign = (paymentItem.additionReference?.countPerMainItem ?: 1).sign
        binding.subitemTitle.text = paymentItem.title
        binding.sign.text = if (sign >= 0) "＋ " else "— "
        // compareTo ignores scale, so a price of 0.00 also counts as zero and the price is hidden.
        binding.price.isVisible = paymentItem.price.originValue.compareTo(BigDecimal.ZERO) != 0
        // The multiplier is the quantity times the sign; for example, a quantity of 2 and a
        // negative count give -2.
        binding.price.text = paymentItem.price.formattedPrice(mainItemQuantity * sign.toBigDecimal())
        return binding.root
    }
}
