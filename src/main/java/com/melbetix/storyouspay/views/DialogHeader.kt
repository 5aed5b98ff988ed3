/*
 * A horizontal dialog header with a title and a close button. The title comes from the XML title
 * attribute at inflation, and setTitle can change it later. A click on the close button logs a UI
 * action before calling the supplied callback.
 */
package com.melbetix.storyouspay.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogHeaderViewBinding
import com.melbetix.storyouspay.utils.MelbetixLog

class DialogHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    val binding = DialogHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.color.grey_light)
        setVerticalGravity(Gravity.CENTER_VERTICAL)
        // The minimum height comes from a dimension resource, so headers keep a consistent height
        // even when the title is short.
        minimumHeight = resources.getDimensionPixelOffset(R.dimen.dialog_header_min_height)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DialogHeader)
        setTitle(attributes.getText(R.styleable.DialogHeader_title))
        // The typed array is released only after the title has been read from it.
        attributes.recycle()
    }

    fun setTitle(title: CharSequence?) {
        // A null title clears the text instead of leaving the previous one.
        binding.title.text = title ?: ""
    }

    /**
     * Passing null still installs a listener, so the click is logged but nothing else happens.
     */
    fun setCloseClickListener(l: ((view: View) -> Unit)?) {
        binding.closeDialogButton.setOnClickListener {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Close (x)")
            if (l != null) {
                l(it)
            }
        }
    }
}
