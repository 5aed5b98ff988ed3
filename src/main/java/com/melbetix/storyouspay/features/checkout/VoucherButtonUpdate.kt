/*
 * Enables the voucher button only when the voucher helper reports the menu ready, a fiscalizer is
 * available and the checkout is not an order; otherwise disables it.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.viewModel.DaldeNorVoucherHelper

class VoucherButtonUpdate(
    private val fragment: CheckoutDialogFragment,
    private val isFiscalizerAvailable: Boolean,
    private val isOrder: Boolean
) {
    suspend operator fun invoke() {
        // requireContext throws if the fragment is not attached, so call this only while attached.
        val menu =
            fragment.requireContext().getRepProvider().menu
        val enableVoucher =
            DaldeNorVoucherHelper.isReady(menu) && isFiscalizerAvailable && !isOrder
        fragment.binding.voucherButton.isEnabled = enableVoucher
    }
}

/**
 * Enables the voucher button when a voucher can be used for this checkout.
 */
internal suspend fun initVoucherCheck(fragment: CheckoutDialogFragment, isFiscalizerAvailable: Boolean, isOrder: Boolean) =
    VoucherButtonUpdate(fragment, isFiscalizerAvailable, isOrder)()
