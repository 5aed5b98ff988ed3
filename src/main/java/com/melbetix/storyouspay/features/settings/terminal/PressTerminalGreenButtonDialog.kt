/*
 * Shows a Material alert dialog built from an inflated layout and reports the neutral button press
 * as a Unit on `result`. The header's close action only dismisses the dialog and emits nothing, so
 * callers must collect `result` to tell the two apart.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogPressTerminalGreenButtonBinding
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PressTerminalGreenButtonDialog : BaseDialogFragment() {

    /**
     * With no replay or buffer, a Unit emitted while nobody collects is dropped, so collect before
     * showing the dialog.
     */
    internal val _result = MutableSharedFlow<Unit>()
    val result: SharedFlow<Unit> = _result.asSharedFlow()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogPressTerminalGreenButtonBinding.inflate(layoutInflater, null, false)
        binding.header.setCloseClickListener {
            dismiss()
        }

        // `emit` suspends, so it is launched in the fragment's lifecycle scope from the button
        // callback.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .setNeutralButton(R.string.close) { _, _ ->
                lifecycleScope.launch { _result.emit(Unit) }
            }
            .create()
    }

    companion object {
        fun newInstance(): PressTerminalGreenButtonDialog = PressTerminalGreenButtonDialog()
    }
}
