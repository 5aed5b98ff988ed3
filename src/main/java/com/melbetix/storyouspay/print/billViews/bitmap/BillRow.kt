package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melbetix.storyouspay.databinding.BillRowBinding

/**
 * One printed bill line: count on the left, title in the middle, price on the right. Text sizes are
 * in pixels, as everything drawn for the printer.
 */
class BillRow(context: Context) : FrameLayout(context) {

    private val binding = BillRowBinding.inflate(LayoutInflater.from(context), this, true)

    var textSize: Float = binding.centerText.textSize
        set(value) {
            field = value
            listOf(binding.leftText, binding.centerText, binding.rightText)
                .forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
        }

    fun setLeftText(text: CharSequence?): BillRow = apply { binding.leftText.text = text }

    fun setCenterText(text: CharSequence?): BillRow = apply { binding.centerText.text = text }

    fun setRightText(text: CharSequence?): BillRow = apply { binding.rightText.text = text }
}
