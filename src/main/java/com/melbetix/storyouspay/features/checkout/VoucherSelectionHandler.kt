/*
 * Stores the confirmed voucher, or null, in the view model. The top-level function builds a
 * handler and applies it once.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.daldenor.model.receipt.Voucher

internal class VoucherSelectionHandler(private val viewModel: CheckoutDialogModel) :
    (Voucher?) -> Unit {
    override fun invoke(voucher: Voucher?) {
        viewModel.daldenorVoucher = voucher
    }
}

internal fun onVoucherConfirmed(viewModel: CheckoutDialogModel, voucher: Voucher?) =
    VoucherSelectionHandler(viewModel)(voucher)
