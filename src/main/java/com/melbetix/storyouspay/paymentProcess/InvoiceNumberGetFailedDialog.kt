/*
 * Shows a dialog that the user cannot dismiss after fetching an invoice number fails, letting them
 * retry the fetch or finish the payment as a bill instead. Both buttons read the pending payment
 * data from the repository-backed progress state through PaymentProcessViewModel and pass it back
 * to it, so the dialog itself holds no payment data.
 */
package com.melbetix.storyouspay.paymentProcess

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.hideNavBar
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import com.melbetix.storyouspay.utils.MelbetixLog

class InvoiceNumberGetFailedDialog : BaseDialogFragment() {

    private val viewModel: PaymentProcessViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance() = InvoiceNumberGetFailedDialog()
    }

    override fun onStart() {
        super.onStart()

        // With no progress state there is no payment to retry or convert, so the dialog closes
        // instead of showing.
        if (viewModel.getProgressStates() == null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // The neutral label depends on the same fiscal check that continueAsBill uses to decide
        // whether the VAT number is kept.
        val neutral = if (viewModel.isPlFiscal()) R.string.print_bill_with_nip_instead_of_invoice else R.string.print_bill_instead_of_invoice
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.get_invoice_number_failed)
            .setPositiveButton(R.string.try_again) { _, _ ->
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "$tag TRY AGAIN")
                viewModel.getProgressStates()?.first?.let {
                    viewModel.loadInvoiceNumber(it)
                }
            }
            .setNeutralButton(neutral) { _, _ ->
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "$tag " + " PRINT NORMAL BILL")
                viewModel.getProgressStates()?.first?.let {
                    viewModel.continueAsBill(it)
                }
            }
            .setCancelable(false)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
                hideNavBar()
            }
    }
}
