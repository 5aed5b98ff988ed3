package com.melbetix.daldenor.model.receipt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This holds fiscal data of the new receipt
 *
 * @param paragon information about the receipt
 * @param email specify e-mail, to which the receipt will be emailed
 * @param paidInvoice set only if this receipt is paying some invoice
 * @param voidReceipt set if this receipt is to void another receipt
 */
@Parcelize
data class FiscalData(
    val paragon: Paragon? = null,
    val email: String? = null,
    val paidInvoice: PaidInvoice? = null,
    val voidReceipt: Boolean = false
) : Parcelable {

    /**
     * To be valid, the following must apply:
     * * if this is a void receipt (voidReceipt == true), then none of paragon, paidInvoice and email may be set
     * * otherwise, at least one of paragon, paidInvoice and email must be set
     */
    val isValid: Boolean
        get() = if (voidReceipt) paragon == null && paidInvoice == null && email == null
        else paragon != null || paidInvoice != null || email != null
}
