package com.melbetix.daldenor.model.receipt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

/**
 * This holds information about invoice paid by the receipt
 *
 * @param amount total invoice amount
 * @param number the invoice number
 */
@Parcelize
data class PaidInvoice(
        val amount: BigDecimal,
        val number: String
) : Parcelable
