/*
 * Edits an address preference as four number fields. Binding splits a stored value of four
 * dot-separated groups of one to three digits into the fields. Each field's watcher revalidates
 * all four fields and moves focus to the next field after three characters. The positive button is
 * enabled only while every field passes. A positive close joins the fields with dots and hands the
 * result to the preference's save callback.
 */
package com.melbetix.storyouspay.features.settings.components

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogPreferenceAddressBinding

import timber.log.Timber

class LoadingIconAddressDialogFragment : LoadingIconDialogFragment() {
    private lateinit var binding: DialogPreferenceAddressBinding
    private lateinit var inputs: List<AppCompatEditText>

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val value = inputs.joinToString(".") { it.text.toString() }
            Timber.i("New address: $value")
            loadingPreference?.onSaveValue?.invoke(value)
        }
    }

    override fun onBindDialogView(view: View) {
        val bind = DialogPreferenceAddressBinding.bind(view)
        with(bind) {
            inputs = listOf(address1, address2, address3, address4)
        }
        binding = bind
        loadingPreference?.let { pref ->
            with(bind) {
                message.setText(pref.dialogMessage)
                // Group 0 is the whole match, so field i takes group i + 1. A value that does not
                // match leaves the fields as the layout set them.
                ipAddressRegex.find(pref.value)?.let {
                    inputs.forEachIndexed { i, editText ->
                        editText.setText(it.groupValues[i + 1])
                    }
                }
            }
        }

        inputs.forEachIndexed { index, editText ->
            editText.setSelectAllOnFocus(true)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    validate()

                    // move on to the next octet once three digits are entered
                    if ((index + 1 < inputs.size) && s != null && s.length > 2) {
                        inputs[index + 1].requestFocus(View.FOCUS_RIGHT)
                    }
                }

            })
        }
        // Check the prefilled fields once the dialog is shown, so the button state matches them.
        view.post { validate() }
    }

    /**
     * Built lazily because requireContext needs an attached fragment. Bounds are set because
     * TextView.setError with a drawable draws it at its existing bounds.
     */
    private val errorIcon by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.padding_16dp).let { size ->
            val icon = AppCompatResources.getDrawable(requireContext(), R.drawable.baseline_error_24)!!
            icon.setTint(ContextCompat.getColor(requireContext(), R.color.red))
            icon.setBounds(0, 0, size, size)
            icon
        }
    }

    /**
     * Checks every field without stopping at the first failure, so each field gets its own error,
     * then ANDs the results into the button state. For example, "256" exceeds MAX_IP, "" or "a"
     * parse to null, and "0" fails only in the first field.
     */
    private fun validate() {
        var result = true
        inputs.forEachIndexed { i, editText ->
            val text = editText.text.toString()
            val value = text.toIntOrNull()
            val valid = when {
                (value != null && value > MAX_IP) -> false
                (i == 0) && (value == null || value <= 0) -> false
                (value == null) -> false
                else -> true
            }
            if (valid) {
                editText.error = null
            } else {
                // The format arguments are the allowed minimum (1 for the first field, 0
                // otherwise) and MAX_IP.
                editText.setError(getString(R.string.preferences_printer_ipaddress_error, if (i==0) 1 else 0, MAX_IP), errorIcon)
            }
            result = result && valid
        }

        setButtonEnabled(result)
    }

    companion object {
        /**
         * Accepts up to three digits per group, so a group like 999 matches here and is then
         * rejected by validate.
         */
        private val ipAddressRegex = Regex("^([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})$")
        const val MAX_IP = 255
    }
}
