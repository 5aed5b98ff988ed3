/*
 * Fills one bill-row view from a `PrintableBillItem`. The title is always set. The remaining views
 * are nullable bindings, so each is filled only if the inflated layout variant has it. Quantity,
 * measure and price are formatted through `PayOptions.formatter`, `PaymentItemFormatter` and the
 * item's price helpers.
 */
package com.melbetix.storyouspay.billOverview

import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.BillOverviewBillItemBinding
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.paymentDetail.PaymentItemFormatter
import com.melbetix.storyouspay.print.PrintableBillItem

class BillItemViewHolder(
    private val binding: BillOverviewBillItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PrintableBillItem) {
        binding.title.text = item.title

        // The count indicator receives the formatted quantity and the printable measure as a pair,
        // plus the raw measure, and `PaymentItemFormatter` lays them out.
        binding.countIndicator?.let { indicator ->
            PaymentItemFormatter.setupLayout(
                indicator.countValue,
                PayOptions.formatter.format(item.quantity) to item.getPrintableMeasure(
                    indicator.root.context
                ),
                item.measure
            )
        }

        binding.priceIndicator?.let { indicator ->
            indicator.priceValue.text = item.price.formattedPriceWithoutCurrency(item.quantity)
            indicator.priceCurrency.text = item.price.formattedCurrency()
        }
        // Layouts without the split indicators show quantity and measure as one text, joined by a
        // single space.
        binding.amount?.text =
            "${PayOptions.formatter.format(item.quantity)} ${item.getPrintableMeasure(binding.root.context)}"
        binding.price?.text = item.price.formattedPrice(item.quantity)
    }
}
