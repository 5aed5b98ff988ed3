/*
 * Routes each overridden FiscalizationProvider call to one of two providers, picked by a named
 * feature flag: the new delegate when the flag is enabled, otherwise the old one. The wrapper
 * keeps no state of its own. Each method passes its arguments straight through and returns
 * whatever the chosen delegate returns, so the flag decides the target per call.
 */
package com.melbetix.storyouspay.features.fiscalization

import android.content.Context
import android.graphics.Bitmap
import android.location.Location

import androidx.lifecycle.LiveData

import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.features.FiscalizationProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.print.PrintableBill

import java.math.BigDecimal
import java.util.Date

class FeatureFlaggedFiscalizer(
    private val featureFlag: String,
    private val oldDelegate: FiscalizationProvider,
    private val newDelegate: FiscalizationProvider,
) : FiscalizationProvider {

    /**
     * This is a getter rather than a stored value, so FeatureFlagging.isEnabled is read on every
     * forwarded call. If the flag changes at runtime, later calls reach the other delegate, even
     * when startup ran only on the first one.
     */
    private val delegate
        get() = when {
            FeatureFlagging.isEnabled(featureFlag) -> newDelegate
            else -> oldDelegate
        }

    /**
     * The LiveData comes from the delegate chosen at this moment. An observer keeps watching that
     * delegate even if the flag flips afterwards.
     */
    override fun isAvailable(): LiveData<Boolean> = delegate.isAvailable()

    override fun storeReceipt(
        data: PayDataStorage,
        bill: PrintableBill,
        onSuccess: (parsedData: Map<String, String>) -> Unit,
        onFailure: (Throwable) -> Unit
    ) = delegate.storeReceipt(data, bill, onSuccess, onFailure)

    override fun storeRefundReceipt(
        paymentBill: PaymentBill,
        isReopen: Boolean,
        date: Date,
        onSuccess: (data: Map<String, String>) -> Unit,
        onFailure: (Throwable) -> Unit
    ) = delegate.storeRefundReceipt(paymentBill, isReopen, date, onSuccess, onFailure)

    override fun sendOfflineDocuments() = delegate.sendOfflineDocuments()

    /**
     * The annotation only declares the exception for Java callers; any error itself comes from the
     * delegate's startup.
     */
    @Throws(MelbetixException::class)
    override suspend fun startup(ctx: Context, config: FiscalConfig) =
        delegate.startup(ctx, config)

    override fun reprintLastDocument(waitBeforePrint: Long?) =
        delegate.reprintLastDocument(waitBeforePrint)

    override fun updateLocation(location: Location) = delegate.updateLocation(location)

    override suspend fun cashFlowShift(
        billIdentifier: String,
        amount: BigDecimal,
        customText: String
    ) = delegate.cashFlowShift(billIdentifier, amount, customText)

    override fun onPrint(bitmap: Bitmap, filename: String) =
        delegate.onPrint(bitmap, filename)

    override fun onPrint(data: ByteArray, filename: String) = delegate.onPrint(data, filename)

    override fun clear() = delegate.clear()
}
