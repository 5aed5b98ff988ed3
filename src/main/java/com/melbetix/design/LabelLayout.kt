package com.melbetix.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * A field with its label above it. The label comes from android:hint; the field is whatever the
 * layout puts inside.
 */
open class LabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val labelView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        addView(labelView)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply {
            labelView.text = getText(0)
            recycle()
        }
    }

    /**
     * The first field of type [T] inside this layout (the label itself not counted).
     */
    inline fun <reified T : View> getChild(): T? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== labelView && it is T } as T?
}
