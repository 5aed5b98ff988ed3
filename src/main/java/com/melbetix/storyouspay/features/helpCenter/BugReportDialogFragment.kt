/*
 * Shows a help dialog that cannot be cancelled, with two actions: starting a support conversation
 * and sending a bug report built from the collected logs. Both actions go through
 * BugReportDialogViewModel, and the fragment only wires the buttons, the confirmation and the
 * result feedback. Sending a report first asks for confirmation, then shows a loading overlay on
 * the button until the view model reports success or failure.
 */
package com.melbetix.storyouspay.features.helpCenter

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogBugReportBinding
import com.melbetix.storyouspay.utils.IntercomManager
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.commonutils.widgets.LoadingButton

class BugReportDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "BugReportDialog"

        fun newInstance(): BugReportDialogFragment = BugReportDialogFragment()
    }

    /**
     * Obtained through viewModels(), so it is scoped to this fragment and survives configuration
     * changes while the dialog is shown.
     */
    val viewModel: BugReportDialogViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogBugReportBinding.inflate(layoutInflater)
        binding.headerView.setCloseClickListener { dismiss() }
        binding.openChat.setOnClickListener {
            // On success the dialog dismisses itself. On failure the error id from the support
            // handler is shown as a short toast.
            viewModel.handleConversationStart(it.context, ::dismiss) {
                Toaster.showShort(requireContext(), it)
            }
        }
        binding.reportBugButton.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
                .setTitle(R.string.report_bug_send)
                .setMessage(R.string.report_bug_send_confirm)
                .setNegativeButton(R.string.no) { _, _ ->
                    MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "No - cancel send of log")
                }.setPositiveButton(R.string.yes) { _, _ ->
                    MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Yes - confirm send of log")
                    // The report is sent only after the user confirms. Choosing No just logs the
                    // action.
                    onReportBugClicked(binding.reportBugButton)
                }.create()
                .show()
        }
        // Without chat support, the report button takes the full width
        if (IntercomManager.isDisabled) {
            binding.openChat.isGone = true
            binding.reportBugButton.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // header close button or a started conversation.
        isCancelable = false
        return MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
            .setView(binding.root)
            .create()
    }

    private fun onReportBugClicked(button: LoadingButton) {
        // The overlay stays until one of the two callbacks below clears it.
        button.showOverlay(true)
        // A result may arrive after the fragment is detached, when context is null, and then the
        // toast or alert is skipped.
        viewModel.sendBugReport(
            onSuccess = {
                button.showOverlay(false)
                context?.let { Toaster.showLong(it, R.string.report_log_success) }
            },
            onFailure = {
                button.showOverlay(false)
                context?.let {
                    MaterialAlertDialogBuilder(it)
                        .setTitle(R.string.bug_report_failed_title)
                        .setMessage(R.string.bug_report_failed)
                        .setPositiveButton(R.string.close) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }
            }
        )
    }

}
