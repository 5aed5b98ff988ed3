/*
 * Shows a dialog with the cash desk's current cash balance and a form for entering a new balance
 * with a note. The preview is loaded through CashFlowViewModel every time the dialog resumes, and
 * its result is observed from onCreate. Pressing the button sends the parsed amount and note to
 * setNewBalance and watches that call's result. The dialog closes on success and shows a toast on
 * either error.
 */
package com.melbetix.storyouspay.cashflow

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogFragmentCashFlowNewBalanceBinding
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.allowFocusAndSetImmersive
import com.melbetix.storyouspay.extensions.disableDialogFocus
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.utils.databinding.Converter

class CashFlowNewBalanceDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = CashFlowNewBalanceDialogFragment()
    }

    /**
     * Lazily inflated from the fragment's context on first use in onCreateDialog; the result
     * handlers later reuse the same views.
     */
    private val binding by lazy { DialogFragmentCashFlowNewBalanceBinding.inflate(LayoutInflater.from(context)) }
    private val viewModel: CashFlowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment's lifecycle; every preview result goes to onCashDeskPreviewChanged.
        viewModel.cashPreviewProgress.observe(this) { result ->
            onCashDeskPreviewChanged(result)
        }
        viewModel.setIdleStateOnChange(this, activity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        with(binding) {
            headerView.setCloseClickListener { dismiss() }
            newBalanceButton.setText(R.string.make_begin)
            newBalanceButton.setOnClickListener {
                makeNewBalance()
            }
            newBalanceForm.priceCurrency.text = PayOptions.defaultCurrency.symbol
            // The blind balance views are visible only when isBlindClosure is false.
            blindBalanceViews.show(!viewModel.isBlindClosure)
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so returning to the dialog refreshes the shown cash.
        viewModel.loadCashDeskPreview()
        dialog?.window?.allowFocusAndSetImmersive()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Runs when the inflater is requested, which is before onResume calls
        // allowFocusAndSetImmersive on the same window.
        dialog?.window?.disableDialogFocus()
        return inflater
    }

    private fun makeNewBalance() {
        // The typed amount is converted by Converter.stringToDecimal and sent with the note; the
        // result is observed for this fragment's lifecycle.
        viewModel.setNewBalance(
            Converter.stringToDecimal(binding.newBalanceForm.price.text.toString()),
            binding.newBalanceForm.note.text.toString()
        ).observe(this) { result ->
            binding.newBalanceButton.showOverlay(result.isLoading)
            // result type 1 = success, 2 = error
            when (result.type) {
                Result.SUCCESS -> dismiss()
                // The message includes the error's text, or an empty string when no error object
                // is present.
                Result.ERROR -> Toaster.showShort(
                    requireContext(),
                    getString(R.string.cash_flow_error_set_balance, result.error?.error ?: "")
                )
                else -> {
                    //not interested in progress here
                }
            }
        }
    }

    private fun onCashDeskPreviewChanged(result: Result<CashDeskPreview>) {
        // result type 1 = success, 2 = error
        when (result.type) {
            // On success the data is asserted non-null, and balance.cash is formatted through
            // Price.
            Result.SUCCESS -> binding.cashFlow.text =
                Price(result.data!!.balance.cash).formattedPrice()
            Result.ERROR ->
                Toaster.showShort(requireContext(), R.string.cash_flow_error_loading_preview)
            else -> {}
        }
    }
}
