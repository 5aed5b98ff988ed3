/*
 * Runs a cash desk closure, either daily or shift, from a dialog that shows either a loaded cash
 * flow preview or a field for a blind amount. The fragment watches two view-model streams, one for
 * the preview and one for the close, and reloads the preview on each resume. A close button goes
 * through an optional sync prompt, then an optional note dialog, then makeClose, which starts
 * doCashDeskClose. The close result then dismisses the dialog, offers a terminal decision dialog,
 * or shows an error. isCancelable is cleared when a close starts and is set back only on a generic
 * close error.
 */
package com.melbetix.storyouspay.cashflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.extensions.getPositiveButton
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.delivery.common.ContextStringResProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.databinding.DialogCashflowNoteBinding
import com.melbetix.storyouspay.databinding.DialogFragmentCashFlowCloseNewBinding
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.allowFocusAndSetImmersive
import com.melbetix.storyouspay.extensions.disableDialogFocus
import com.melbetix.storyouspay.extensions.hideNavBar
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.cashflow.TerminalCashflowClosure
import com.melbetix.storyouspay.model.titleTranslation
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.MelbetixLog.UiAction.BUTTON

class CashFlowCloseDialogFragment : DialogFragment() {


    private val viewModel: CashFlowViewModel by viewModels()

    private lateinit var binding: DialogFragmentCashFlowCloseNewBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner, so updates arrive only once it is started.
        // By then onCreateView has assigned binding, which both handlers use.
        viewModel.cashCloseProgress.observe(this) { onCloseStateChanged(it) }
        viewModel.cashPreviewProgress.observe(this) { onClosePreviewStateChanged(it) }
        viewModel.setIdleStateOnChange(this, activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentCashFlowCloseNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the starting layout before any preview state arrives: the blind input or the
        // statistics, with no spinner.
        toggleContentLoading(false)
        binding.headerView.setCloseClickListener {
            // Checking isCancelable stops the header from closing the dialog while a close is
            // running.
            if (isCancelable) {
                dismiss()
            }
        }

        // The main button's label depends on the PL_FISCAL config flag.
        val buttonTextId = if (FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)) {
            R.string.make_close_daily
        } else R.string.make_close
        binding.makeCloseButton.setText(buttonTextId)


        // true asks for a daily close and false for a shift close. The shift button is shown only
        // when viewModel.hasPlFiscal() is true.
        binding.makeCloseButton.setOnClickListener { tryToMakeClose(true) }
        binding.makeShiftButton.show(viewModel.hasPlFiscal())
        binding.makeShiftButton.setOnClickListener { tryToMakeClose(false) }
        binding.printStateButton.setOnClickListener { tryPrintPreview() }
    }

    private fun addNoteOrMakeClose(dailyClose: Boolean) {
        // A note is asked for only on a daily close with the "closureNote" flag on. A shift close,
        // or a daily close with the flag off, goes to makeClose with a null note.
        if (dailyClose && FeatureFlagging.isEnabled("closureNote")) {
            MelbetixLog.logUI(BUTTON, "Enter note for the cashflow close")
            val noteBinding = DialogCashflowNoteBinding.inflate(layoutInflater)
            val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.cash_flow_note_label)
                .setCancelable(false)
                .setView(noteBinding.root)
                .setPositiveButton(R.string.make_close) { _, _ ->
                    makeClose(dailyClose, noteBinding.text.text.toString())
                }.setNeutralButton(R.string.cancel, null)
                .show()
                .also { it.hideNavBar() }
            // Starts disabled because the note field is empty when the dialog opens.
            dialog.getPositiveButton()!!.isEnabled = false
            // the close can be confirmed only with a non-blank note
            noteBinding.text.doOnTextChanged { text, _, _, _ ->
                dialog.getPositiveButton()!!.isEnabled = !text.isNullOrBlank()
            }
        } else {
            makeClose(dailyClose)
        }
    }

    private fun tryPrintPreview() {
        MelbetixLog.logUI(BUTTON, "Open cashflow preview confirmation dialog")

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.cashflow_preview_title)
            .setCancelable(false)
            .setMessage(R.string.cashflow_preview_message)
            .setPositiveButton(R.string.cashflow_preview_button) { _, _ ->
                MelbetixLog.logUI(BUTTON, "Print cashflow preview")
                // Prints the preview data that is already loaded, labelled with the preview
                // string. If no preview has loaded, or it carries no data, the confirmation prints
                // nothing.
                viewModel.cashPreviewProgress.value?.data?.let {
                    viewModel.printClosureWithLabel(it, getString(R.string.preview))
                }
            }
            .setNeutralButton(R.string.cancel) { _, _ ->
                MelbetixLog.logUI(BUTTON, "Cancel cashflow preview")
            }
            .show()
            .also { it.hideNavBar() }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the statistics are fresh each time the dialog comes back to
        // the front.
        viewModel.loadCashDeskPreview()
        dialog?.window?.allowFocusAndSetImmersive()
    }

    /**
     * Shows each payment code under a readable name. A code PayOptions knows is shown by its
     * translated title, or by the raw code if there is no translation. A code it doesn't know is
     * shown as is.
     */
    private fun onCashDeskPreviewChanged(data: CashDeskPreview?) {
        data?.let {
            binding.layoutCashFlowStatistics.setCashFlowPreviewData(
                it,
                PayOptions.defaultCurrency
            ) { code ->
                if (PayOptions.hasPaymentMethod(code)) {
                    val method = PayOptions.getMethodByCode(code)
                    method.titleTranslation(ContextStringResProvider(requireContext())) ?: code
                } else {
                    code
                }
            }
        }
    }

    /**
     * Covers the close button while the close is loading and blocks printing during it.
     */
    private fun toggleButtonLoading(isLoading: Boolean) {
        binding.makeCloseButton.showOverlay(isLoading)
        binding.printStateButton.isEnabled = !isLoading
    }

    /**
     * In blind mode the statistics stay hidden and the input shows. Otherwise it is the other way
     * round. While loading, both are hidden and the progress bar shows.
     */
    private fun toggleContentLoading(isLoading: Boolean) {
        binding.layoutCashFlowStatistics.isGone = isLoading || viewModel.isBlindClosure
        binding.layoutCashFlowBlind.container.isGone = isLoading || !viewModel.isBlindClosure
        binding.progressBar.isVisible = isLoading
    }

    private fun onClosePreviewStateChanged(state: Result<CashDeskPreview>) {
        toggleContentLoading(state.isLoading)
        // Printing is offered only after a successful preview load, and never in blind mode.
        binding.printStateButton.isVisible = state.isSuccess && !viewModel.isBlindClosure
        when (state.type) {
            Result.SUCCESS -> onCashDeskPreviewChanged(state.data)
            Result.ERROR -> Toaster.showShort(
                requireContext(),
                R.string.cash_flow_error_loading_preview
            )
        }
    }

    /**
     * Success dismisses the dialog. Other non-error states only toggle the button overlay.
     */
    private fun onCloseStateChanged(state: Result<Unit>) {
        toggleButtonLoading(state.isLoading)
        when (state.type) {
            Result.SUCCESS -> {
                dismiss()
            }
            Result.ERROR -> {
                handleErrorOnClose(state)
            }
        }
    }

    private fun handleErrorOnClose(state: Result<Unit>) {
        // DecisionNeededException lets the user either continue with the terminal close or finish
        // without the terminal. isCancelable stays false in this branch, so the outcome comes
        // through a later close state.
        when (state.exception) {
            is TerminalCashflowClosure.DecisionNeededException -> {
                val exception =
                    state.exception
                MaterialAlertDialogBuilder(requireContext())
                    .setCancelable(false)
                    .setTitle(exception.header)
                    .setMessage(exception.message)
                    .setPositiveButton(exception.positiveButtonResId) { _, _ ->
                        val context = requireContext().applicationContext
                        // Passes the application context instead of the fragment's own context.
                        viewModel.continueWithTerminalClose(context)
                    }
                    .setNeutralButton(exception.negativeButtonResId) { _, _ ->
                        viewModel.finishCloseWithoutTerminal()
                    }
                    .show()
                    .also { it.hideNavBar() }
            }
            else -> {
                // A generic failure turns cancelling back on so the user can leave the dialog.
                Toaster.showShort(requireContext(), R.string.cash_flow_error_making_close)
                isCancelable = true
            }
        }
    }

    private fun tryToMakeClose(dailyClose: Boolean) {
        MelbetixLog.logUI(BUTTON, "Make cashflow close, daily: $dailyClose")

        // When the view model asks for a sync check, confirming goes on to the note or close step
        // and cancelling stops the flow.
        if (viewModel.shouldPromptSyncBeforeClose()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.cash_flow_check_sync_title)
                .setCancelable(false)
                .setMessage(R.string.cash_flow_check_sync_message)
                .setPositiveButton(R.string.make_close) { _, _ -> addNoteOrMakeClose(dailyClose) }
                .setNeutralButton(R.string.cancel, null)
                .show()
                .also { it.hideNavBar() }
        } else {
            addNoteOrMakeClose(dailyClose)
        }
    }

    private fun makeClose(dailyClose: Boolean, note: String? = null) {
        // A null context means the fragment is detached, so the dialog is dismissed without saving
        // state and no close starts.
        val context = context
        if (context == null) {
            dismissAllowingStateLoss()
            return
        }

        if (viewModel.isBlindClosure) {
            // Commas are turned into dots, so "12,50" parses as 12.50. Empty or non-numeric text
            // gives null, which shows an error toast and returns with isCancelable unchanged.
            val value = binding.layoutCashFlowBlind.price.text.toString()
                .replace(',', '.')
                .toBigDecimalOrNull()
            if (value == null) {
                Toaster.showShort(context, R.string.error_fill_form)
                return
            }
            // Cancelling is blocked before the close starts, so the dialog can't be dismissed
            // while the close is in progress.
            isCancelable = false
            viewModel.doCashDeskClose(dailyClose, value, note, null, context.applicationContext)
        } else {
            isCancelable = false
            // Non-blind closes send a null amount. Both paths pass the application context.
            viewModel.doCashDeskClose(dailyClose, null, note, null, context.applicationContext)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Focus on the dialog window is turned off as the inflater is created. onResume later
        // allows focus again and sets immersive mode.
        dialog?.window?.disableDialogFocus()
        return layoutInflater
    }

    companion object {
        fun newInstance(): CashFlowCloseDialogFragment {
            return CashFlowCloseDialogFragment()
        }
    }

}
