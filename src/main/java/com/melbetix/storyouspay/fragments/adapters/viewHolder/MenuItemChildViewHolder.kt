/*
 * Binds a priced menu-item row: title, price, an optional product image and a daily stock
 * indicator. The plain price text, classic indicator and image indicator are all nullable
 * bindings, so a layout may include any subset of them. The classic indicator shows for items
 * without an image, and the image indicator for items with one. If the image fails to load, a
 * listener switches back to the classic indicator. getPriceText decides whether to add a measure
 * suffix, and bindDailyMenu colours the remaining amount by threshold.
 */
package com.melbetix.storyouspay.fragments.adapters.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.MenuItemChildBinding
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.menu.MenuItem

import timber.log.Timber

class MenuItemChildViewHolder(private val binding: MenuItemChildBinding) : MenuItemViewHolder(binding.root) {

    companion object {
        const val DAILY_AMOUNT_NONE = 0
        const val DAILY_AMOUNT_LOW = 10
        /**
         * Price lengths, counted without currency, below which a "/measure" suffix is added: 4 for
         * the indicator layouts, 6 for the plain text price.
         */
        const val IMAGE_ITEM_TEXT_LEN_THRESHOLD = 4
        const val TEXT_ITEM_TEXT_LEN_THRESHOLD = 6

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            MenuItemChildViewHolder(MenuItemChildBinding.inflate(inflater, parent, false))
    }
    override fun bind(item: MenuItem, isExpanded: Boolean) {
        setBackground(item, isExpanded)

        binding.title.text = item.title
        // Its length drives the suffix decision, e.g. "9.5" has 3 characters, under the threshold
        // of 4.
        val price = item.price.formattedPriceWithoutCurrency(1.0)
        val currency = PayOptions.defaultCurrency.symbol
        // The indicators show the number and the currency-plus-measure in separate views.
        val priceWithCurrency = getPriceText(currency, price.length < IMAGE_ITEM_TEXT_LEN_THRESHOLD, item)
        // The plain text view gets the full formatted price, checked against the higher threshold
        // of 6.
        val priceNoNBSP = item.price.formattedPrice()
        val priceWithCurrencyNoNBSP = getPriceText(priceNoNBSP, item.price.formattedPriceWithoutCurrency(1.0).length < TEXT_ITEM_TEXT_LEN_THRESHOLD, item)
        binding.priceValue?.let {
            it.text = priceWithCurrencyNoNBSP
        }
        binding.priceIndicatorClassic?.let {
            it.root.visibility = if (item.hasImage()) View.GONE else View.VISIBLE
            it.priceValue.text = price
            it.priceCurrency.text = priceWithCurrency
        }
        binding.priceIndicatorImage?.let {
            it.root.visibility = if (item.hasImage()) View.VISIBLE else View.GONE
            it.priceValueImage.text = price
            it.priceCurrencyImage.text = priceWithCurrency
        }

        // Loads only when the layout has an image indicator to draw into.
        if (item.hasImage() && binding.priceIndicatorImage != null) {
            Glide.with(binding.root.context)
                    .load(item.imageUrl)
                    .listener(GlideRequestFailureListener {
                        // On failure the classic indicator takes over, so the price stays visible
                        // without the image.
                        binding.priceIndicatorClassic?.let {
                            it.root.isVisible = true
                        }
                        binding.priceIndicatorImage.let {
                            it.root.isVisible = false
                        }
                        Timber.d("Product image loading failed '${item.imageUrl}'")
                    })
                    .into(DrawableImageViewTarget(binding.priceIndicatorImage.priceImage))
        }

        bindDailyMenu(item)
    }

    private fun bindDailyMenu(item: MenuItem) {
        val layoutItemAmount = binding.layoutItemAmount
        // Items without an amount hide the whole indicator.
        if (!item.hasAmount()) {
            layoutItemAmount.root.visibility = View.GONE
        } else {
            layoutItemAmount.root.visibility = View.VISIBLE

            layoutItemAmount.amount.text = PayOptions.formatter.format(item.amount)
            // Thresholds are inclusive: 0 or less is red, up to 10 is yellow (e.g. 7), and 11 or
            // more is green.
            val indicatorColorId = when {
                item.amount <= DAILY_AMOUNT_NONE -> R.color.indicator_red
                item.amount <= DAILY_AMOUNT_LOW -> R.color.category_yellow
                else -> R.color.category_green
            }
            val color = ContextCompat.getColor(binding.root.context, indicatorColorId)
            layoutItemAmount.amount.setTextColor(color)
            layoutItemAmount.amountBar.setBackgroundColor(color)
        }
    }

    /**
     * Since && binds tighter than ||, the suffix is left off when the measure isn't printable, or
     * when the price is long and the item has no image. With an image, the suffix is added at any
     * price length. Example: "12.50" (5 characters, threshold 4) with no image returns only
     * beforeSlash.
     */
    private fun getPriceText(beforeSlash: String, hasShortPrice: Boolean, item: MenuItem): String {
        val printableMeasure = item.getPrintableMeasure(itemView.context)

        return if (!item.isPrintableMeasure || !hasShortPrice && !item.hasImage()) {
            beforeSlash
        } else "$beforeSlash/$printableMeasure"
    }

}
