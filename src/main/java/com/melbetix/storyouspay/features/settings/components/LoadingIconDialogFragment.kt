/*
 * Shows a text-input preference dialog whose positive button is enabled only while the text length
 * lies in a range. Binding fills the message and field from the attached preference. A watcher
 * recomputes validity and the field error on each edit. A positive close sends the text to the
 * preference's save callback. Subclasses reuse setButtonEnabled and loadingPreference and may
 * override binding and closing.
 */
package com.melbetix.storyouspay.features.settings.components

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceDialogFragmentCompat

import com.melbetix.commonutils.extensions.getPositiveButton
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogPreferenceTextBinding
import com.melbetix.storyouspay.utils.MelbetixLog

open class LoadingIconDialogFragment(
    val minLength: Int = 1,
    val maxLength: Int = MAX_LENGTH
) : PreferenceDialogFragmentCompat() {

    private lateinit var binding: DialogPreferenceTextBinding

    /**
     * Does nothing when the dialog is not an AlertDialog or has no positive button. The text
     * colour switches to grey together with isEnabled.
     */
    fun setButtonEnabled(enabled: Boolean) {
        (dialog as? AlertDialog)?.getPositiveButton()?.run {
            isEnabled = enabled
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (enabled) com.melbetix.design.R.color.text else R.color.grey
                )
            )
        }
    }

    /**
     * Null when the preference is not a LoadingIconDialogPreference, in which case nothing is
     * shown from it or saved.
     */
    protected val loadingPreference by lazy { preference as? LoadingIconDialogPreference }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MelbetixLog.uiDialog("$tag onCreate")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MelbetixLog.uiDialog("$tag onClose")
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // Reads binding, so onBindDialogView must have run before the dialog closes.
            loadingPreference?.onSaveValue?.invoke(binding.edit.text.toString())
        }
    }

    override fun onBindDialogView(view: View) {
        val bind = DialogPreferenceTextBinding.bind(view)
        with(bind) {
            message.setText(loadingPreference?.dialogMessage)
            // Set before the watcher is added, so the prefilled value does not trigger validation.
            edit.setText(loadingPreference?.value)
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The upper bound is exclusive: with the defaults 1 and 512, lengths 1 to 511
                    // pass and 0 or 512 fail. A null Editable yields null and counts as invalid.
                    val isValid = s?.let { s.length in minLength until maxLength }
                    setButtonEnabled(isValid == true)
                    edit.error = if (isValid == true) null
                    else getString(
                        R.string.preferences_printer_textfield_error,
                        minLength,
                        maxLength
                    )
                }
            })
        }
        binding = bind
        super.onBindDialogView(view)
    }

    companion object {
        const val ARG_KEY = "key" // same val as androidx.preference.PreferenceDialogFragmentCompat.ARG_KEY except it is protected

        const val MAX_LENGTH = 512
    }
}
