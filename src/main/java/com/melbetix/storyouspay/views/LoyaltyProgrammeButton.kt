/*
 * Shows a loyalty customer control that moves between five exclusive states: a tappable image, a
 * code entry field, customer details, an ID-only label and a loading overlay. Every show method
 * goes through switchLayout, which records the state and shows one view. Tapping the image or the
 * details opens entry. A typed code goes to onCodeSubmitListener when the user presses Done or the
 * field loses focus.
 */
package com.melbetix.storyouspay.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.melbetix.storyouspay.databinding.LoyaltyProgrammeButtonBinding
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.utils.Utils

class LoyaltyProgrammeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val _binding: LoyaltyProgrammeButtonBinding = LoyaltyProgrammeButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the state last given to switchLayout. The focus listener reads it to decide whether a
     * blur should submit.
     */
    private var currentCustomerLayout = STATE_CUSTOMER_IMAGE

    var onCodeSubmitListener: OnCodeSubmitListener? = null

    /**
     * This is a getter, so the flag is read again on each showCustomerInfo call rather than fixed
     * at construction.
     */
    private val customLoyaltyEnabled get() =
        FeatureFlagging.isEnabled("passCustomerIdToApi")

    init {
        showCustomerImage()
    }

    fun setInputType(alphaNumericKeyboard: Boolean) {
        _binding.loyaltyCustomerInputEdit.inputType = if (alphaNumericKeyboard)
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        else InputType.TYPE_CLASS_NUMBER
    }

    fun showCustomerLoading() {
        switchLayout(STATE_IN_PROGRESS)
    }

    fun showCustomerInput() {
        switchLayout(STATE_CUSTOMER_INPUT)
        val editText = _binding.loyaltyCustomerInputEdit
        // Only the Done action submits and returns true. Other actions return false, so the
        // field's default handling still runs.
        editText.setOnEditorActionListener { v, actionId, _ ->
            val handled = actionId == EditorInfo.IME_ACTION_DONE
            if (handled) {
                inputCode(v.text.toString())
            }
            handled
        }
        // Clears any earlier code, so each entry session starts empty.
        editText.setText("")
        Utils.showSoftKeyboard(editText)
        editText.setOnFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus) {
                return@setOnFocusChangeListener
            }
            Utils.hideSoftKeyboard(focusedView)
            // A blur submits only while the field is still in entry state. Once the view has moved
            // to loading or info, blurring does not resend the code.
            if (currentCustomerLayout == STATE_CUSTOMER_INPUT) {
                inputCode(editText.text.toString())
            }
        }
    }

    fun inputCode(input: String) {
        // Empty input is dropped, so blurring an untouched field sends nothing. With no listener
        // set, input is also dropped.
        if (input.isNotEmpty()) {
            onCodeSubmitListener?.onCodeSubmitClicked(input)
        }
    }

    fun showCustomerImage() {
        switchLayout(STATE_CUSTOMER_IMAGE)
        _binding.loyaltyCustomerImage.setOnClickListener {
            showCustomerInput()
        }
    }

    fun showCustomerInfo(id: String?, name: String?) {
        // With the flag on, only the ID is shown and the name is ignored. Otherwise both are
        // shown, and a second flag can hide the ID.
        if (customLoyaltyEnabled) {
            switchLayout(STATE_CUSTOMER_INFO_ONLY_ID)
            _binding.loyaltyCustomerTextOnlyId.text = id
            _binding.loyaltyCustomerTextOnlyId.setOnClickListener {
                showCustomerInput()
            }
        } else {
            switchLayout(STATE_CUSTOMER_INFO)
            _binding.loyaltyCustomerTextId.visibility =
                if (FeatureFlagging.isEnabled("hideLoyaltyId")) View.GONE else View.VISIBLE
            _binding.loyaltyCustomerTextId.text = id
            _binding.loyaltyCustomerTextName.text = name
            _binding.loyaltyCustomerTextId.setOnClickListener {
                showCustomerInput()
            }
            _binding.loyaltyCustomerTextName.setOnClickListener {
                showCustomerInput()
            }
        }
    }

    private fun switchLayout(loyaltyState: Int) {
        // The state is stored before any visibility changes. So a focus loss caused by hiding the
        // field already sees the new state. For example, showCustomerLoading sets 4 before the
        // edit text is hidden, so the focus listener does not submit.
        currentCustomerLayout = loyaltyState
        _binding.loyaltyCustomerImage.isVisible = loyaltyState == STATE_CUSTOMER_IMAGE
        _binding.loyaltyCustomerInputEdit.isVisible = loyaltyState == STATE_CUSTOMER_INPUT
        _binding.loyaltyCustomerText.isVisible = loyaltyState == STATE_CUSTOMER_INFO
        _binding.loyaltyCustomerTextOnlyId.isVisible = loyaltyState == STATE_CUSTOMER_INFO_ONLY_ID
        _binding.overlayGroup.isVisible = loyaltyState == STATE_IN_PROGRESS
    }

    interface OnCodeSubmitListener {
        fun onCodeSubmitClicked(value: String)
    }

    companion object {
        /**
         * The values must stay distinct, because switchLayout compares against each one. Two equal
         * constants would show two views at once.
         */
        private const val STATE_CUSTOMER_IMAGE: Int = 1
        private const val STATE_CUSTOMER_INPUT: Int = 2
        private const val STATE_CUSTOMER_INFO: Int = 3
        private const val STATE_IN_PROGRESS: Int = 4
        private const val STATE_CUSTOMER_INFO_ONLY_ID: Int = 5
    }
}
