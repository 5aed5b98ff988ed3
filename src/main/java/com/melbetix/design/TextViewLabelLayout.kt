package com.melbetix.design

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * A value with its label above it. The label comes from android:hint; the value is shown in
 * [textView], which is the layout's own TextView unless the XML puts one inside.
 */
class TextViewLabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val labelView = AppCompatTextView(context)

    private val ownTextView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        addView(labelView)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply {
            labelView.text = getText(0)
            recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (textView == null) addView(ownTextView)
    }

    val textView: TextView?
        get() = (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it is TextView && it !== labelView } as TextView?
}
