/*
 * Tells the user that no terminal was found and reports their choice through result. Try again
 * emits true and close emits false, each launched in the fragment's lifecycleScope. The header's
 * close control only dismisses the dialog and emits nothing.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogNoTerminalFoundBinding
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class NoTerminalFoundDialog : BaseDialogFragment() {

    companion object {
        fun newInstance() = NoTerminalFoundDialog()
    }

    /**
     * With no replay or buffer, a value emitted while nobody collects is dropped, so callers must
     * collect result before a button is pressed.
     */
    private val _result = MutableSharedFlow<Boolean>()
    val result: SharedFlow<Boolean> = _result.asSharedFlow()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the alert dialog builder supplies the container
        // through setView.
        val binding = DialogNoTerminalFoundBinding.inflate(layoutInflater, null, false)
        binding.header.setCloseClickListener {
            dismiss()
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .setNegativeButton(R.string.close) { _, _ ->
                lifecycleScope.launch {
                    _result.emit(false)
                }
            }
            .setPositiveButton(R.string.try_again) { _, _ ->
                lifecycleScope.launch {
                    _result.emit(true)
                }
            }
            .create()
    }
}
