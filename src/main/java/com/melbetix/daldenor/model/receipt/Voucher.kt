package com.melbetix.daldenor.model.receipt

import android.os.Parcelable

import java.math.BigDecimal

import kotlinx.parcelize.Parcelize

/**
 * Single voucher.
 *
 * @property amount sum of given voucher and already refunded amount.
 * @property number of voucher
 */
@Parcelize
data class Voucher(
        val amount: BigDecimal,
        val number: String
) : Parcelable
