/*
 * Shows a progress dialog that the user cannot dismiss while a terminal transaction runs, with a
 * neutral Cancel button. LiveData from the view model drives it: the dialog closes itself when the
 * transaction stops running, repaints Cancel when cancellability changes, and rewrites the
 * progress text on each new line list. Cancel is enabled only when the terminal has a cancelable
 * dialog and the transaction is cancellable. A failed cancel opens a second dialog that can
 * abandon the payment.
 */
package com.melbetix.storyouspay.fragments.dialogs.newDialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.TerminalProgressLayoutBinding
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.hideNavBar
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.terminal.helpers.CancelState
import com.melbetix.storyouspay.services.containers.PaymentExecutionContainer
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.newModel.dialogs.TerminalProgressDialogViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Dialog that appears during terminal payment.
 */
class TerminalProgressDialogFragment : BaseDialogFragment() {

    private val viewModel: TerminalProgressDialogViewModel by viewModels()

    /**
     * When true, only the last transaction line is shown, wrapped in a formatted string; otherwise
     * every line is listed. It is read from arguments in onCreate.
     */
    private var aggregateLines = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to false, the detailed line list.
        aggregateLines = arguments?.getBoolean(KEY_AGGREGATE_LINES, false) ?: false
        // Back presses and outside taps cannot close the dialog; only the running observer or the
        // cancel flow dismisses it.
        isCancelable = false
        viewModel.isTransactionRunning.observe(this) {
            // A null value also counts as not running, so the dialog closes.
            if (it != true) {
                // terminal is not in progress and this dialog is not needed
                dismissAllowingStateLoss()
            }
        }
        viewModel.isTransactionCancellable.observe(this) {
            repaintCancelButton(it)
        }

        // Each time the fragment reaches STARTED, Cancel is disabled, then repainted two seconds
        // later with the current cancellability, taken as true if unset. Leaving STARTED cancels
        // the pending delay.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                setCancelButtonEnabled(false)
                delay(2.seconds)
                repaintCancelButton(viewModel.isTransactionCancellable.value ?: true)
            }
        }
    }

    private fun repaintCancelButton(isCancellable: Boolean) {
        // A null terminal keeps Cancel disabled regardless of isCancellable.
        val hasCancellableDialog = viewModel.terminal?.hasCancelableDialog() ?: false
        setCancelButtonEnabled(hasCancellableDialog && isCancellable)
    }

    /**
     * Does nothing while the dialog is missing, is not an AlertDialog, or has no neutral button
     * yet.
     */
    private fun setCancelButtonEnabled(enabled: Boolean) {
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEUTRAL)?.isEnabled = enabled
    }

    override fun onStart() {
        super.onStart()
        repaintCancelButton(true)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            TerminalProgressLayoutBinding.inflate(layoutInflater, null, false)

        // Observed with the fragment as owner because the dialog's view is built here rather than
        // in onCreateView.
        viewModel.transactionLines.observe(this) {
            if (aggregateLines) {
                // An empty list formats with an empty string.
                view.progressText.text = getString(R.string.progress_terminal_state, it.lastOrNull() ?: "")
            } else {
                // Each line gets a trailing newline, so ["A","B"] becomes "A\nB\n". The scroll
                // that follows keeps the newest line visible and assumes progressText sits
                // directly in a ScrollView.
                val text = StringBuilder()
                for (line in it) {
                    text.append(line + "\n")
                }
                view.progressText.text = text.toString()
                (view.progressText.parent as ScrollView).fullScroll(View.FOCUS_DOWN)
            }
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.finish_on_terminal)
            .setView(view.root)
            .setNeutralButton(R.string.cancel) { _, _ -> }
            .create()
            .also { dialog ->
                dialog.hideNavBar()
                // The click listener is replaced after show so that a tap does not auto-dismiss
                // the dialog; the cancel result decides instead.
                dialog.setOnShowListener {
                    val button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                    button.setOnClickListener {
                        // Disabled at once so repeated taps cannot send more cancel requests.
                        button.isEnabled = false
                        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Cancel")
                        // With a null terminal nothing is sent and the button stays disabled.
                        viewModel.terminal?.doCancel(requireContext()) { cancelState ->
                            when(cancelState) {
                                CancelState.Cancelled -> dialog.dismiss()
                                CancelState.CancelRequested -> button.isEnabled = false
                                CancelState.Failed -> {
                                    button.isEnabled = true
                                    // requireContext would throw once detached, so a detached
                                    // fragment just closes the dialog.
                                    if (isAdded) {
                                        ensureCancelDialog(dialog)
                                    } else {
                                        dialog.dismiss()
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * "Stop" closes the progress dialog and, if still attached, clears payment state and posts
     * Action(2) to the execution container. "Continue" closes only this prompt.
     */
    private fun ensureCancelDialog(parentDialog: AlertDialog) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.terminal_cancel_dialog_title)
            .setMessage(R.string.terminal_cancel_dialog_message)
            .setPositiveButton(R.string.terminal_cancel_dialog_stop) { _, _ ->
                parentDialog.dismiss()
                if (isAdded) {
                    requireContext().repProvider.payment.clearState()
                    requireContext().dataService.paymentExecutionContainer.viewActions.value = PaymentExecutionContainer.Action(2)
                }
            }
            .setNegativeButton(R.string.terminal_cancel_dialog_continue) { _, _ -> }
            .show()
            .hideNavBar()

    }


    companion object {
        const val TAG = "TerminalProgressDialog"
        private const val KEY_AGGREGATE_LINES = "aggregate_lines"
        /**
         * Lines are aggregated when the "showDetailTerminalInfo" flag is off.
         */
        fun newInstance() = TerminalProgressDialogFragment().apply {
            arguments = bundleOf(KEY_AGGREGATE_LINES to !FeatureFlagging.isEnabled("showDetailTerminalInfo"))
        }
    }
}
