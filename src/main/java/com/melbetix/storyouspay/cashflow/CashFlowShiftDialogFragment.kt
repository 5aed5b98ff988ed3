/*
 * Shows a data-bound dialog for recording a cash-flow shift and reacts to the results that
 * CashFlowShiftViewModel reports for saving and for loading categories. Both observers are
 * registered in onCreate before category loading starts. A successful save closes the dialog. A
 * failure either shows a toast or, when the offline feature flag and Slovak fiscalization both
 * apply, asks whether to record the shift only externally. Focus is disabled on the window while
 * the layout inflater is obtained and re-enabled in immersive mode on resume.
 */
package com.melbetix.storyouspay.cashflow

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.toaster.showShort
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.databinding.DialogFragmentCashFlowShiftNewBinding
import com.melbetix.storyouspay.extensions.allowFocusAndSetImmersive
import com.melbetix.storyouspay.extensions.disableDialogFocus
import com.melbetix.storyouspay.extensions.disableFocusOnAllSpinners
import com.melbetix.storyouspay.extensions.hideNavBar
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment

class CashFlowShiftDialogFragment(private val skipCategoryLoadingInTest: Boolean = false) : BaseDialogFragment() {

    private val viewModel: CashFlowShiftViewModel by viewModels()

    /**
     * This is recomputed on every read, so each error handler sees the current flag and
     * fiscalization state. It is true only when both hold.
     */
    private val allowDaldenorOfflineCashflow: Boolean
        get() = FeatureFlagging.isEnabled("allowDaldenorOfflineCashflow") &&
                viewModel.isSlovakianFiscalizationRequired()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Result type 1 = success, 2 = error
        viewModel.progress.observe(this) {
            // A null result, or a type other than SUCCESS or ERROR, falls through with no action.
            when (it?.type) {
                Result.SUCCESS -> dismiss()
                Result.ERROR -> handleFiscalizationError(it?.error)
            }
        }

        viewModel.loadingCategories.observe(this) {
            when (it.type) {
                Result.ERROR -> handleLoadCategoriesError()
            }
        }

        // The test flag bypasses loadCategories, so no category request is made.
        if (skipCategoryLoadingInTest)
            viewModel.skipCategoryLoading()
        else
            viewModel.loadCategories()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let { it.allowFocusAndSetImmersive() }
    }

    /**
     * The base DialogFragment builds the dialog inside super, so the window is available to this
     * apply block.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).apply {
            dialog?.window?.let { it.disableDialogFocus() }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding: DialogFragmentCashFlowShiftNewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_fragment_cash_flow_shift_new,
                null, false)
        // Setting the lifecycle owner lets LiveData in the bound layout update the views.
        binding.lifecycleOwner = this
        binding.viewmodel = viewModel
        binding.headerView.setCloseClickListener {
            dismiss()
        }

        binding.container.disableFocusOnAllSpinners()

        return MaterialAlertDialogBuilder(requireContext())
                .setView(binding.root)
                .create()
    }

    private fun handleLoadCategoriesError() {
        requireContext().showShort(R.string.cash_flow_error_load_categories)

        // The dialog stays open only when offline cashflow is allowed and a fiscalizer is
        // available. For example, with the flag on but no fiscalizer, the dialog still closes.
        if (!allowDaldenorOfflineCashflow || !viewModel.hasFiscalizerAvailable) {
            dismiss()
        }
    }

    /**
     * With a null error the code check is false, so the outcome depends only on the flag.
     */
    private fun handleFiscalizationError(error: ErrorResponse?) {
        // Error code -4 never gets the offline fallback dialog
        if (error?.code == -4 || !allowDaldenorOfflineCashflow) {
            showFiscalizationFailureToast(error?.error)
        } else {
            openFiscalizationOnFailureDialog()
        }
    }

    /**
     * A null message is formatted as an empty string.
     */
    private fun showFiscalizationFailureToast(error: String?) = requireContext().showShort(
            getString(R.string.cash_flow_error_set_balance, error ?: ""))

    private fun openFiscalizationOnFailureDialog() {
        // The dialog cannot be cancelled. Yes records the shift only externally through the view
        // model. No just closes this prompt and leaves the shift dialog open.
        val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.cashflow_failure_fiscalization_title)
                .setCancelable(false)
                .setMessage(R.string.cashflow_failure_fiscalization_question)
                .setPositiveButton(R.string.yes) {_, _ ->
                    viewModel.addShiftOnlyExternal()
                }
                .setNeutralButton(R.string.no, null)
                .show()

        dialog.hideNavBar()
    }

    companion object {
        fun newInstance(skipCategoryLoadingInTest: Boolean = false): CashFlowShiftDialogFragment {
            return CashFlowShiftDialogFragment(skipCategoryLoadingInTest)
        }
    }
}
