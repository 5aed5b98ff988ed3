/*
 * Handles an entered NIP by logging it and updating the print type and NIP in the view model.
 */
package com.melbetix.storyouspay.features.checkout

import android.text.TextUtils

import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

internal class NipInputHandler(private val viewModel: CheckoutDialogModel) :
    (String) -> Unit {

    override fun invoke(nip: String) {
        CheckoutDialogFragment.timber.i("NIP: $nip")
        // A null or empty NIP restores the previously selected print type. Otherwise the fiscal
        // NIP type is set before the NIP is stored.
        if (TextUtils.isEmpty(nip)) {
            viewModel.setPreviousSelectedPrintType()
        } else {
            viewModel.selectedPrintType = PayDataStorage.PrintType.PRINT_TYPE_FISCAL_NIP
            viewModel.setNip(nip)
        }
    }
}
