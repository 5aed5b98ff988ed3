/*
 * Shows an error dialog for a failed terminal pairing. newInstance turns the failure case into a
 * string resource id and stores it in the fragment arguments. onCreateView reads that id back and
 * renders it under a fixed title, with a confirm button that dismisses the fragment.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.melbetix.designcompose.components.StoryMessageDialog
import com.melbetix.designcompose.fragmentComposeView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import com.melbetix.storyouspay.model.terminal.helpers.PairingResult
import com.melbetix.storyouspay.utils.ThemeHelper

/**
 * Error dialog shown when terminal pairing ends with [PairingResult.Failed].
 */
class TerminalPairingFailedDialog : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return fragmentComposeView(inflater.context) {
            // Falls back to the generic pairing-failed text when the arguments or the key are
            // missing, for example when the fragment is not created through newInstance.
            val messageResId = arguments?.getInt(ARG_MESSAGE_RES_ID, R.string.pair_terminal_failed)
                ?: R.string.pair_terminal_failed
            ThemeHelper.ComposeTheme {
                // The empty onDismissRequest means back presses and outside taps do not close the
                // Compose dialog, so confirming is the way out.
                Dialog(onDismissRequest = {}) {
                    StoryMessageDialog(
                        headerText = stringResource(R.string.pair_terminal_dialog_title),
                        message = stringResource(messageResId),
                        onConfirm = { dismiss() },
                    )
                }
            }
        }
    }

    companion object {
        private const val ARG_MESSAGE_RES_ID = "messageResId"

        fun newInstance(result: PairingResult.Failed): TerminalPairingFailedDialog {
            return TerminalPairingFailedDialog().apply {
                // Only the resource id is stored, and the framework restores arguments when the
                // fragment is recreated.
                arguments = bundleOf(ARG_MESSAGE_RES_ID to messageResIdFromResult(result))
            }
        }

        /**
         * The when has no else branch, so every Failed case must be listed here; Unknown reuses
         * the generic text.
         */
        private fun messageResIdFromResult(result: PairingResult.Failed): Int = when (result) {
            PairingResult.Failed.IncompatibleIntegration -> R.string.terminal_operation_failed_incompatible
            PairingResult.Failed.EposDisabled -> R.string.terminal_operation_failed_disabled
            PairingResult.Failed.PayAppNotConfigured -> R.string.terminal_operation_failed_not_configured
            PairingResult.Failed.PayAppBusy -> R.string.terminal_operation_failed_busy
            PairingResult.Failed.Unknown -> R.string.pair_terminal_failed
        }
    }
}
