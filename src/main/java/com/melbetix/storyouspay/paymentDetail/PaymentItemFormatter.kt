package com.melbetix.storyouspay.paymentDetail

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.utils.Utils

/**
 * A formatter for a Payment Item.
 */
internal object PaymentItemFormatter {

    /**
     * Returns count and measure of the given payment item
     * @receiver Item to get the count and measure from.
     * @return Pair of count and measure.
     */
    @JvmStatic
    fun PaymentItem.getCountAndMeasure(context: Context): Pair<String, String> {
        // For a variable price, the count is the one-unit price without currency and the measure
        // is the default currency symbol.
        val (count, measure) = if (hasVariablePrice()) {
            Pair(price.formattedPriceWithoutCurrency(1.0), PayOptions.defaultCurrency.symbol)
        } else {
            val countString = formattedQuantity
            val measureString = getPrintableMeasure(context)
            Pair(countString, measureString)
        }
        return Pair(count, measure)
    }

    /**
     * Sets up the count value view with a bold count followed by the measure,
     * on the same row for the default measure and on a second row otherwise.
     * @param[countView] A view that will show the values.
     * @param[countAndMeasure] Pair of formatted strings of count and measure.
     * @param[measure] Original non-localized value of measure (e.g. "ks").
     */
    @JvmStatic
    fun setupLayout(countView: TextView, countAndMeasure: Pair<String, String>, measure: String?) {
        val (count, measureString) = countAndMeasure
        // A null or "ks" measure keeps count and measure on one row with a space between them. Any
        // other measure goes to a new row, e.g. count "2" with measure "kg" gives "2\nkg".
        val text = "$count${if ((measure ?: "ks") == "ks") " " else "\n"}$measureString"
        SpannableString(text).apply {
            // Bold covers only the count. The size span covers the separator and measure, from
            // count.length to the end.
            setSpan(StyleSpan(Typeface.BOLD), 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                AbsoluteSizeSpan(
                    countView.context.resources.getDimensionPixelSize(
                        if (Utils.shouldUseBigTheme()) R.dimen.default_text_size_small else R.dimen.default_text_size_ultratiny
                    )
                ),
                count.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.also { countView.text = it }
    }
}
