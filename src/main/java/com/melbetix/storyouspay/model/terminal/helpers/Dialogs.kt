/*
 * Shows a chain of dialogs for deciding what to do with a transaction result. The retry dialog
 * lets the user retry automatically or give up. When the terminalManualResult feature flag is on,
 * it also offers a manual path where the user declares whether the transaction succeeded or
 * failed. The two functions call each other, so backing out of the manual dialog reopens the retry
 * dialog until a button ends the flow.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.hideNavBar
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.utils.MelbetixLog

fun createRetryResultDialog(
    context: Context,
    onRetryResult: () -> Unit,
    onCancel: (userDismissed: Boolean) -> Unit,
    onManualSuccess: () -> Unit,
) {

    // The flag is read here for the button label, and it is read again on click and below. Each
    // check sees the flag's value at that moment.
    val isExtendedDialogEnabled = FeatureFlagging.isEnabled("terminalManualResult")
    val positiveText = context.getString(R.string.connection_recovery_automatic)
    val negativeText =  if (isExtendedDialogEnabled) {
        context.getString(R.string.connection_recovery_manual_button)
    } else {
        context.getString(R.string.connection_recovery_cancel)
    }

    val dialog = MaterialAlertDialogBuilder(context)
        .setTitle(R.string.resend_result_dialog_title)
        .setMessage(R.string.resend_result_dialog_message)
        .setCancelable(false)
        .setOnCancelListener {
            // Back presses and outside taps don't trigger this, since the dialog is not
            // cancelable. Like the cancel buttons, it passes false.
            MelbetixLog.uiButton("Cancel - listener")
            onCancel(false)
        }
        .setNegativeButton(negativeText) { dialog, _ ->
            MelbetixLog.uiButton(negativeText)
            // With the flag on, this button opens the manual dialog instead of cancelling, and the
            // neutral button added below takes over the cancel role.
            if (FeatureFlagging.isEnabled("terminalManualResult")) {
                manualTransactionResultDialog(context, onRetryResult, onCancel, onManualSuccess)
            } else {
                dialog.dismiss()
                onCancel(false)
            }
        }
        .setPositiveButton(positiveText) { dialog, _ ->
            MelbetixLog.uiButton(positiveText)
            dialog.dismiss()
            onRetryResult()
        }
    // Used only in extended dialog version when `terminalManualResult` feature flag is enabled.
    if (FeatureFlagging.isEnabled("terminalManualResult")) {
        dialog.setNeutralButton(R.string.connection_recovery_cancel) { _dialog, _ ->
            MelbetixLog.uiButton("Transaction cancelled by user")
            _dialog.dismiss()
            onCancel(false)
        }
    }

    val _dialog = dialog.show()
    _dialog.hideNavBar()
}

private fun manualTransactionResultDialog(
    context: Context,
    onRetryResult: () -> Unit,
    onCancel: (userDismissed: Boolean) -> Unit,
    onManualSuccess: () -> Unit,
) {
    // Unlike the retry dialog, this one is cancelable, and cancelling it reopens the retry dialog
    // instead of ending the flow.
    MaterialAlertDialogBuilder(context)
        .setCancelable(true)
        .setTitle(R.string.connection_recovery_manual_title)
        .setMessage(R.string.connection_recovery_manual_text)
        .setNegativeButton(R.string.connection_recovery_manual_failed) { dialog, _ ->
            MelbetixLog.uiButton("Manual result - Transaction failed")
            dialog.dismiss()
            // This is the only path that passes true, the one where the user reports the
            // transaction as failed.
            onCancel(true)
        }
        .setPositiveButton(R.string.connection_recovery_manual_success) { dialog, _ ->
            MelbetixLog.uiButton("Manual result - Transaction succeed")
            dialog.dismiss()
            onManualSuccess()
        }
        .setOnCancelListener {
            MelbetixLog.uiDialog("Manual result - dismissed by user")
            createRetryResultDialog(context, onRetryResult, onCancel, onManualSuccess)
        }
        .show().hideNavBar()
}
