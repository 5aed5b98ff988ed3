/*
 * An auto-complete text field that filters at any text length and can open its dropdown as soon as
 * it gains focus. The focus behaviour is off until setAutocompleteOnFocus(true) is called. The
 * init step also reads the autocompleteLayout attribute into layoutResourceId.
 */
package com.melbetix.storyouspay.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.melbetix.storyouspay.R

class InstantAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    var layoutResourceId: Int = 0

    private var autocompleteOnFocus = false

    fun setAutocompleteOnFocus(enable: Boolean) {
        autocompleteOnFocus = enable
    }

    private fun init(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.InstantAutoCompleteTextView, 0, 0)

        layoutResourceId = typedArray.getResourceId(R.styleable.InstantAutoCompleteTextView_autocompleteLayout, 0)

        typedArray.recycle()
        // Assigning onFocusChangeListener elsewhere would replace this listener and disable the
        // focus dropdown.
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && autocompleteOnFocus) {
                showDropDown()
            }
        }
    }

    /**
     * Returning true lets filtering run even on empty text, so the full suggestion list can appear
     * before the user types anything.
     */
    override fun enoughToFilter() : Boolean {
        return true
    }
}
