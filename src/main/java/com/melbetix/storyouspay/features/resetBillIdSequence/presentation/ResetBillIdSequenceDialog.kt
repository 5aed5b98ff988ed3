/*
 * Shows a dialog that resets the bill-id sequence, but only once the view model reports no
 * unsynchronized requests. onCreateDialog reads title, explanation and cancelability from the
 * arguments set by newInstance, builds the view and observes the pending-request count. The reset
 * starts either from the button or automatically when that count reaches zero. It runs in a
 * lifecycleScope coroutine tracked by _resetBillIdJob, so the two triggers never overlap. On
 * success the overridable hook runs and the dialog dismisses; on failure a retry message is shown.
 */
package com.melbetix.storyouspay.features.resetBillIdSequence.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.ResetBillIdSequenceDialogBinding
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

open class ResetBillIdSequenceDialog : DialogFragment() {

    private lateinit var _binding: ResetBillIdSequenceDialogBinding
    private val binding get() = _binding
    private val viewModel: ResetBillIdSequenceViewModel by viewModels()
    /**
     * Tracks the running reset coroutine so a second trigger is ignored and the button stays
     * disabled while it is active.
     */
    private var _resetBillIdJob: Job? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments the dialog is not cancelable.
        val cancelable = arguments?.getBoolean(ARG_CANCELABLE) ?: false
        _binding = ResetBillIdSequenceDialogBinding.inflate(layoutInflater).apply {
            header.setTitle(getString(arguments?.getInt(ARG_TITLE) ?: 0))
            if (cancelable) {
                header.setCloseClickListener { this@ResetBillIdSequenceDialog.dismiss() }
            }
            explanation.setText(arguments?.getInt(ARG_EXPLANATION) ?: 0)
            resetButton.setOnClickListener { resetBillIdSequence() }
        }
        // Only distinct values reach the handler, so a sequence 2, 2, 0 calls it twice: it shows
        // progress for 2, then starts the reset at 0.
        viewModel.unsyncRequestCountLive.distinctUntilChanged().observe(this) { unsynchronizedRequestCount ->
            onUnsyncRequestCountChange(unsynchronizedRequestCount)
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create().apply {
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
            }
    }

    private fun onUnsyncRequestCountChange(unsyncRequestsCount: Int) {
        // The button is enabled only when nothing is pending and no reset coroutine is active.
        binding.resetButton.isEnabled = unsyncRequestsCount == 0 && _resetBillIdJob?.isActive != true
        binding.syncProgress.apply {
            visibility = if(unsyncRequestsCount > 0) View.VISIBLE else View.GONE
            text = getString(R.string.device_sync_block_bill_id_reset, unsyncRequestsCount)
        }
        // Reaching zero starts the reset without a tap; if the button already started one, the
        // guard in resetBillIdSequence makes this call return early.
        if (unsyncRequestsCount == 0) {
            resetBillIdSequence()
        }
    }

    private fun resetBillIdSequence() {
        // A null or finished job allows a new attempt, so the button can retry after a failure.
        if (_resetBillIdJob != null && _resetBillIdJob!!.isActive) return
        binding.resetButton.isEnabled = false
        _resetBillIdJob = lifecycleScope.launch {
            val logger = Timber.tag("ResetBillIdSequence")
            logger.i("Resetting billId.")
            try {
                // A sequence already at 0 skips the view model call but is still handled as
                // success.
                if (viewModel.billIdentificationSPC.billIdSequenceIsReset()) {
                    logger.i("BillId is already reset.")
                } else {
                    viewModel.resetBillId()
                }
                onBillIdSequenceResetSucceeded()
                logger.i("Reset billId succeeded.")
                dismiss()
            } catch (t: Throwable) {
                logger.e(t)
                binding.apply {
                    internetCheck.setText(R.string.reset_bill_id_check_internet_connection_and_try_again)
                    explanation.visibility = View.GONE
                    contactSupport.visibility = View.VISIBLE
                    resetButton.visibility = View.VISIBLE
                }
            }
            // This runs after both paths, so the button becomes usable again after a failure.
            binding.resetButton.isEnabled = true
        }
    }

    /**
     * Subclasses hook in here; it runs before dismiss, and an exception thrown from it takes the
     * failure path.
     */
    protected open fun onBillIdSequenceResetSucceeded() {
        // no op
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_EXPLANATION = "explanation"
        const val ARG_CANCELABLE = "cancelable"

        /**
         * Instantiates T through reflection by calling its first constructor with no arguments,
         * then stores the settings in the argument bundle read by onCreateDialog.
         */
        inline fun <reified T : ResetBillIdSequenceDialog> newInstance(@StringRes titleResId: Int, @StringRes explanationResId: Int = R.string.reset_bill_id_explanation, cancelable: Boolean) =
            (T::class.constructors.first().call() as T)
            .apply {
                arguments = bundleOf(
                    ARG_TITLE to titleResId,
                    ARG_EXPLANATION to explanationResId,
                    ARG_CANCELABLE to cancelable
                )
            }

        /**
         * A bill identifier whose sequence is 0 counts as already reset.
         */
        fun BillIdentificationSPC.billIdSequenceIsReset() = lastBillIdentifier.sequence == 0
    }
}
