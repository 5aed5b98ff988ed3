package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.melbetix.storyouspay.databinding.BillRowSeparatorBinding

/**
 * A titled divider between groups of bill lines (e.g. menu set sections), optionally with a drag
 * handle.
 */
class BillRowSeparator(context: Context) : FrameLayout(context) {

    private val binding = BillRowSeparatorBinding.inflate(LayoutInflater.from(context), this, true)

    fun setDragHandlerVisible(visible: Boolean) {
        binding.dragHandler.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTitleText(title: CharSequence?) {
        binding.title.text = title
    }

    /**
     * Colours for a list on screen rather than for paper: grey lines and title.
     */
    fun setStyleTolayout() {
        val color = ContextCompat.getColor(context, android.R.color.darker_gray)
        binding.leftLine.setBackgroundColor(color)
        binding.rightLine.setBackgroundColor(color)
        binding.title.setTextColor(color)
    }
}
