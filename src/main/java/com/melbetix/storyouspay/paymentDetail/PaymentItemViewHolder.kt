/*
 * Binds a PaymentItem into a plain payment row and fills only the views present in the inflated
 * binding. bind returns the price indicator binding, or null when the layout lacks one, so callers
 * and overriding subclasses can reach that view.
 */
package com.melbetix.storyouspay.paymentDetail

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.databinding.PaymentItemBinding
import com.melbetix.storyouspay.databinding.PriceIndicatorBinding
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.paymentDetail.PaymentItemFormatter.getCountAndMeasure

/**
 * View holder for a payment item in a [PaymentItemAdapter]
 */
internal open class PaymentItemViewHolder(private val binding: PaymentItemBinding) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(paymentItem: PaymentItem): PriceIndicatorBinding? = binding.run {
        note.isVisible = !paymentItem.note.isNullOrEmpty()
        note.text = paymentItem.note
        title?.text = paymentItem.title
        // Variable-price items show the price at factor 1.0. Other items show their quantity and
        // printable measure.
        amount?.text = if (paymentItem.hasVariablePrice()) {
            paymentItem.price.formattedPrice(1.0)
        } else {
            "${paymentItem.formattedQuantity} ${paymentItem.getPrintableMeasure(itemView.context)}"
        }
        // This is the total for the whole quantity; for example, quantity 3 passes 3.0. The
        // indicator below splits the same total into number and currency.
        price?.text = paymentItem.price.formattedPrice(paymentItem.quantity.toDouble())
        noteGroup?.isVisible = !paymentItem.note.isNullOrEmpty()
        titleInclude?.title?.text = paymentItem.title
        countIndicator?.run {
            PaymentItemFormatter.setupLayout(
                countValue,
                paymentItem.getCountAndMeasure(itemView.context),
                paymentItem.measure
            )
        }

        priceIndicator?.apply {
            priceValue.text = paymentItem.price.formattedPriceWithoutCurrency(paymentItem.quantity.toDouble())
            priceCurrency.text = paymentItem.price.formattedCurrency()
        }
    }
}
