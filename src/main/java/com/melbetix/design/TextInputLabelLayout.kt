package com.melbetix.design

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text input with its label above it. The input is the layout's own EditText unless the XML
 * puts one inside.
 */
class TextInputLabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LabelLayout(context, attrs, defStyleAttr) {

    private val ownEditText = AppCompatEditText(context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (editText == null) addView(ownEditText)
    }

    val editText: EditText?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is EditText } as EditText?
}
