package com.melbetix.storyouspay.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatSpinner
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner

/**
 * The spinner mode has to come from the companion because constructor arguments are evaluated
 * before the instance exists.
 */
class SameSelectionSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.spinnerStyle,
    popupTheme: Resources.Theme? = null
) : AppCompatSpinner(context, attrs, defStyle, deviceRequiredMode, popupTheme) {

    /**
     * Override to allow ItemSelectedListener to fire even if same item is selected again
     */
    override fun setSelection(position: Int, animate: Boolean) {
        // Compared before calling super, because super updates selectedItemPosition.
        val sameSelected: Boolean = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    /**
     * Override to allow ItemSelectedListener to fire even if same item is selected again
     */
    override fun setSelection(position: Int) {
        val sameSelected: Boolean = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    companion object {
        private val deviceRequiredMode: Int by lazy {
            // The device-specific mode is used only when it is forced, otherwise dropdown. Being
            // lazy, it is computed once and shared by every instance.
            DeviceDependentSpinner.getSpinnerMode().takeIf {
                DeviceDependentSpinner.forceSpinnerMode()
            } ?: MODE_DROPDOWN
        }
    }
}
