/*
 * Contract for a fiscal device or service. It reports availability as LiveData, is started with a
 * FiscalConfig, and stores sale and refund receipts through success and failure callbacks. Members
 * with default bodies do nothing unless overridden, so an implementation must supply only
 * availability, startup, offline sending and the two receipt methods.
 */
package com.melbetix.storyouspay.features

import android.content.Context
import android.graphics.Bitmap
import android.location.Location

import androidx.lifecycle.LiveData

import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.print.PrintableBill

import java.math.BigDecimal
import java.util.Date

interface FiscalizationProvider {

    /**
     * Checks whether fiscalizer is available
     */
    fun isAvailable(): LiveData<Boolean>

    fun clear() = Unit

    fun updateLocation(location: Location) = Unit

    /**
     * Declared so that Java callers must handle the MelbetixException that startup can raise.
     */
    @Throws(MelbetixException::class)
    suspend fun startup(ctx: Context, config: FiscalConfig)

    /**
     * By default this does nothing and returns null.
     */
    suspend fun cashFlowShift(billIdentifier: String, amount: BigDecimal, customText: String): Map<String, String>? = null

    fun sendOfflineDocuments()

    /**
     * On success the callback receives a map of string results.
     */
    fun storeReceipt(
        data: PayDataStorage, bill: PrintableBill,
        onSuccess: (Map<String, String>) -> Unit, onFailure: (Throwable) -> Unit
    )
    /**
     * Reports back through the same callback pair as storeReceipt.
     */
    fun storeRefundReceipt(
        paymentBill: PaymentBill,
        isReopen: Boolean,
        date: Date,
        onSuccess: (Map<String, String>) -> Unit,
        onFailure: (Throwable) -> Unit
    )

    fun onPrint(data: ByteArray, filename: String) = Unit

    fun onPrint(bitmap: Bitmap, filename: String) = Unit

    fun reprintLastDocument(waitBeforePrint: Long? = null) = Unit
}
