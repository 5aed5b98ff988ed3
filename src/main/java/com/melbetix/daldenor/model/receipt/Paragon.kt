package com.melbetix.daldenor.model.receipt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.util.Date

/**
 * This holds basic information about the receipt
 *
 * @param number receipt number
 * @param date receipt date
 */
@Parcelize
data class Paragon(
        val number: Int,
        val date: Date
) : Parcelable
