/*
 * Shows a dialog title and a close button in one centered row. The title takes all the leftover
 * width and the button keeps its own size. The title is read once from android:text and can be
 * changed with setTitle.
 */
package com.melbetix.design

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView

/**
 * Title row of a dialog with a close button at its end. The title comes from android:text or
 * [setTitle].
 */
class DialogHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The SP unit makes the 20 size follow the user's font scale.
     */
    val titleView = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    }
    val closeButton = AppCompatImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(android.R.string.cancel)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Index 0 is android:text, the only attribute requested. A missing attribute gives null,
        // which setTitle turns into empty text.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            setTitle(getText(0))
            recycle()
        }
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title ?: ""
    }

    fun setCloseClickListener(listener: ((View) -> Unit)?) {
        // A null listener clears any earlier click handler.
        closeButton.setOnClickListener(listener?.let { l -> OnClickListener { l(it) } })
    }
}
