/*
 * Shows a dialog that takes a cashless payment for a given price, with its behaviour driven by
 * CashlessPaymentDialogViewModel. The view model is built from the price argument and the
 * listener, and its loadingState flow decides which of three layouts is shown and what the neutral
 * button does. Key events from the dialog go straight to the view model. The scanner is started on
 * every resume, and cancelling notifies the view model. The listener must be set before the view
 * model is first used, because the factory dereferences it with !!.
 */
package com.melbetix.storyouspay.fragments.dialogs.newDialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogCashlessPaymentBinding
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor
import com.melbetix.storyouspay.viewModel.newModel.dialogs.CashlessPaymentDialogViewModel
import com.melbetix.storyouspay.viewModel.newModel.dialogs.CashlessPaymentDialogViewModel.State
import java.math.BigDecimal
import kotlinx.coroutines.launch

class CashlessPaymentDialogFragment : BaseDialogFragment() {

    private val viewModel: CashlessPaymentDialogViewModel by viewModels {
        // The price comes back from the string that createArgs stored, so "12.50" parses to a
        // BigDecimal with scale 2. A missing argument gives null here, and then price!! throws
        // when the view model is created.
        val price = arguments?.getString(ARG_PRICE)?.toBigDecimal()
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CashlessPaymentDialogViewModel.Factory(requireActivity().application, price!!, listener!!)
                    .create(modelClass)
        }
    }

    /**
     * Inflated once, with no parent, on first access, and then used as the dialog's content view.
     */
    private val binding : DialogCashlessPaymentBinding by lazy {
        DialogCashlessPaymentBinding.inflate(LayoutInflater.from(requireContext()))
    }
    var listener: CashlessPaymentResultListener? = null

    /**
     * Casts the dialog built in onCreateDialog, so this only works once that dialog exists.
     */
    private fun getDialogButton(): Button = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL)

    interface CashlessPaymentResultListener : BasePaymentExecutor.ExecutionProgressCallbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts each time the fragment reaches STARTED and stops below it. Layout
        // changes therefore only happen while the dialog is visible, and the current state is
        // applied again after a restart.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collect { onLoadingStateChanged(it) }
            }
        }
    }

    /**
     * The neutral button gets a null listener here. Each layout later calls setOnClickListener on
     * the button directly, which replaces AlertDialog's own handler, so the dialog closes only
     * where dismiss is called explicitly.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.cashless_dialog_title))
            .setView(binding.root)
            .setNeutralButton(R.string.cancel, null)
            .setOnKeyListener { _, _, event -> viewModel.dispatchKey(event) }
            .create()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, together with the scanner start check.
        getDialogButton().isFocusable = false
        viewModel.startScannerIfNeeded()
    }

    override fun onCancel(dialog: DialogInterface) {
        // The view model is notified before the base class handles the cancel.
        viewModel.onCancel()
        super.onCancel(dialog)
    }

    /**
     * Invoked just after [viewModel]'s [CashlessPaymentDialogViewModel.loadingState] is changed.
     * Shows the corresponding layout and sets [getDialogButton] listener.
     */
    private fun onLoadingStateChanged(state: CashlessPaymentDialogViewModel.State) {
        // Success is the only state that closes the dialog on its own.
        when (state) {
            is State.Input -> showInputLayout()
            is State.Loading -> showLoadingLayout()
            is State.Error -> showErrorLayout(getErrorMessage(state))
            is State.Success -> dismiss()
        }
    }

// #region - layout state methods

    /**
     * Invoked when [getDialogButton]'s [onClickListener][getDialogButton] should invoke
     * [CashlessPaymentDialogViewModel]'s [CashlessPaymentDialogViewModel.onCancel] and [dismiss].
     */
    private fun showInputLayout() {
        binding.layoutCashlessInputQr.visibility = View.VISIBLE
        binding.layoutCashlessLoading.visibility = View.INVISIBLE
        binding.textCashlessError.visibility = View.INVISIBLE

        getDialogButton()
            .apply {
                text = getString(R.string.cancel)
                // The Error layout also changes this text, so it has to be set back whenever input
                // is shown again.
                isEnabled = true
                setOnClickListener {
                    viewModel.onCancel()
                    // The dismiss is explicit because the button's own listener replaced the
                    // dialog's automatic dismiss.
                    dismiss()
                }
            }
    }

    /**
     * Invoked when [getDialogButton] should be greyed out and its [onClickListener][getDialogButton]
     * should invoke [CashlessPaymentDialogViewModel.onCancel].
     */
    private fun showLoadingLayout() {
        binding.layoutCashlessInputQr.visibility = View.INVISIBLE
        binding.layoutCashlessLoading.visibility = View.VISIBLE
        binding.textCashlessError.visibility = View.INVISIBLE

        getDialogButton()
            .apply {
                // With the button disabled, the cancel listener below cannot be reached by a tap
                // while loading.
                isEnabled = false
                setOnClickListener {
                    viewModel.onCancel()
                }
            }
    }

    /**
     * Invoked when [getDialogButton]'s [onClickListener][getDialogButton] should invoke
     * [CashlessPaymentDialogViewModel]'s [CashlessPaymentDialogViewModel.tryAgain].
     */
    private fun showErrorLayout(message: String) {
        binding.layoutCashlessInputQr.visibility = View.INVISIBLE
        binding.layoutCashlessLoading.visibility = View.INVISIBLE
        binding.textCashlessError.visibility = View.VISIBLE
        // The message is chosen by getErrorMessage from the error subtype.
        binding.textCashlessError.text = message

        getDialogButton()
            .apply {
                text = getString(R.string.try_again)
                isEnabled = true
                setOnClickListener {
                    // No dismiss here, so the dialog stays open and waits for the next state.
                    viewModel.tryAgain()
                }
            }
    }

// #region - get data from model state methods

    private fun getErrorMessage(errorState: State.Error) = when (errorState) {
        // The when has no else branch, which means these three objects must cover every
        // State.Error case.
        State.OtherError -> getString(R.string.cashless_error_other)
        State.UnknownCardError -> getString(R.string.cashless_error_unknown_card)
        State.LowCreditError -> getString(R.string.cashless_error_low_credit)
    }

    // #endregion

    companion object {
        private const val ARG_PRICE = "price"
        const val DIALOG_TAG = "CashlessPaymentDialogFragment"

        /**
         * The price is stored as its string form and parsed back when the view model is created.
         */
        fun createArgs(price: BigDecimal): Bundle {
            return bundleOf(ARG_PRICE to price.toString())
        }

        /**
         * The listener is assigned as a property and is not put into the arguments bundle.
         */
        fun newInstance(price: BigDecimal, listener: CashlessPaymentResultListener): CashlessPaymentDialogFragment {
            return CashlessPaymentDialogFragment().apply {
                arguments = createArgs(price)
                this.listener = listener
            }
        }
    }
}
