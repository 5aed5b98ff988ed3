/*
 * Holds discount values as Integers: 0 for none, the DiscountSpinner custom and loyalty markers,
 * and plain percentages. resetData fills these in that fixed order. getView and getDropDownView
 * then turn each value into its label. Setting loyaltyDiscount rebuilds the items, so the loyalty
 * entry appears or disappears right away.
 */
package com.melbetix.storyouspay.fragments.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.views.DiscountSpinner

/**
 * Items of the discount spinner: no discount, custom, the loyalty discount while one is set, then
 * the predefined percentages in steps of [STEP] up to the maximal discount.
 */
class DiscountSpinnerAdapter(
    context: Context,
    maxDiscount: Int,
    private val showFullTexts: Boolean,
    private val labelNoDiscount: String,
    private val labelCustom: String,
    private val labelLoyalty: String,
) : ArrayAdapter<Int>(context, R.layout.spinner_view_discount) {

    /**
     * The last maximum is kept so the loyaltyDiscount setter can rebuild with it.
     */
    private var maxDiscount = maxDiscount

    var loyaltyDiscount: Discount? = null
        set(value) {
            field = value
            // The list is rebuilt with the current maximum, which inserts or drops the loyalty
            // entry.
            resetData(maxDiscount)
        }

    init {
        setDropDownViewResource(R.layout.spinner_drop_down_view)
        resetData(maxDiscount)
    }

    fun resetData(maxDiscount: Int) {
        this.maxDiscount = maxDiscount
        // Notifications are paused so each add does not redraw; a single notifyDataSetChanged
        // follows at the end.
        setNotifyOnChange(false)
        clear()
        add(0)
        add(DiscountSpinner.DISCOUNT_CUSTOM)
        if (loyaltyDiscount != null) add(DiscountSpinner.DISCOUNT_LOYALTY)
        (STEP..maxDiscount step STEP).forEach { add(it) }
        notifyDataSetChanged()
    }

    /** Position of the predefined percentage, or of no discount when it is not offered. */
    fun getItemIndexForPredefinedDiscount(discount: Int): Int = getPosition(discount).coerceAtLeast(0)

    /**
     * The row layout's root must be a TextView. Its text is overwritten with the label instead of
     * the Integer's toString.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { (it as TextView).text = label(position) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { (it as TextView).text = label(position) }

    /**
     * Labels are chosen by value, not by position, so they stay right whether or not the loyalty
     * entry is present.
     */
    private fun label(position: Int): String = when (val value = getItem(position)) {
        0 -> labelNoDiscount
        DiscountSpinner.DISCOUNT_CUSTOM -> labelCustom
        DiscountSpinner.DISCOUNT_LOYALTY -> {
            // Shows "0 %" when there is no loyalty discount or its value is null.
            val percent = "${loyaltyDiscount?.value?.value?.toInt() ?: 0} %"
            if (showFullTexts) "$percent $labelLoyalty" else percent
        }
        else -> "$value %"
    }

    private companion object {
        const val STEP = 5
    }
}
