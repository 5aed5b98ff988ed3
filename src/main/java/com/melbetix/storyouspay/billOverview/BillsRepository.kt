/*
 * Gives bill screens one entry point for bill operations, spread over three back ends: the POS
 * service, the bills API, and a local Room-style DAO of cached bills. The `useRequestQueue` flag,
 * delegated from `FeaturesProvider`, decides whether refunds and fiscal-data updates go through
 * the queued bills API or a direct call. Every remote call resolves its service from `ApiProvider`
 * at call time. Cached-bill methods only map between `PaymentBill`/`PrintableBill` and
 * `CachedBill` around the DAO.
 */
package com.melbetix.storyouspay.billOverview

import com.melbetix.bills.api.BillWithItems
import com.melbetix.bills.api.BillsApi
import com.melbetix.bills.api.UpdateBillRequest
import com.melbetix.bills.db.BillsDao
import com.melbetix.bills.db.CachedBill
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.PosService
import com.melbetix.storyouspay.api.model.ChangePaymentMethodRequest
import com.melbetix.storyouspay.api.model.ChangePersonCountRequest
import com.melbetix.storyouspay.api.model.RefundBillRequest
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.delivery.OrderProviderInfo
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.bills.toCachedBill
import com.melbetix.storyouspay.features.bills.toPaymentBill
import com.melbetix.storyouspay.features.requestQueue.withQueue
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.print.PrintableBill
import java.math.BigDecimal

class BillsRepository(
    private val db: BillsDao,
    featuresProvider: FeaturesProvider
) : FeaturesProvider by featuresProvider {

    /**
     * Only the provider function is stored, and it is invoked on every call, so each request gets
     * whatever service instance `ApiProvider` hands out then.
     */
    private val posApi: () -> PosService = ApiProvider.getInstance().get(PosService::class)
    /**
     * A getter rather than a stored value, so every access resolves the API again and wraps it
     * with `withQueue`.
     */
    private val billsApi: BillsApi
        get() = ApiProvider.getInstance().get(BillsApi::class).invoke().withQueue()

    suspend fun searchPaymentBill(
        billIdentifier: String
    ): PaymentBill {
        return posApi.invoke().searchPaymentBill(billIdentifier)
    }

    suspend fun loadPaymentBill(
        billId: String
    ): PaymentBill {
        return posApi.invoke().getPaymentBill(billId)
    }

    suspend fun loadPaymentBillBy(
        orderId: String
    ): PaymentBill {
        return posApi.invoke().getPaymentBillBy(orderId)
    }
    suspend fun loadBillDetail(merchantId: String, placeId: String, billId: String): BillWithItems {
        return billsApi.loadBillDetail(merchantId, placeId, billId)
    }

    suspend fun refundPaymentBill(
        merchantId: String,
        placeId: String,
        billIdentifier: String,
        refundedBillIdentifier: String?,
        billId: String,
        refundId: Int?,
        customFiscalData: Map<String, String>?,
        isReopen: Boolean
    ): PaymentBill {
        // The direct POS refund returns the updated bill itself. The queued path below goes by
        // merchant, place and bill identifier instead of `billId`.
        if (!useRequestQueue) {
            return posApi.invoke().refundPaymentBill(
                billId,
                RefundBillRequest(
                    refundId = refundId,
                    fiscalData = customFiscalData,
                    isReopen = isReopen
                )
            )
        } else {
            // The queued call's result is discarded.
            billsApi.refund(
                merchantId = merchantId,
                placeId = placeId,
                billIdentifier = billIdentifier,
                refundBody = com.melbetix.bills.api.RefundBillRequest(
                    refundId = refundId,
                    customFiscalData = customFiscalData,
                    reopen = isReopen,
                    refundedBillIdentifier = refundedBillIdentifier
                )
            )
            // The bill is fetched again by `billId`, so this branch returns the server's state
            // after the refund, at the cost of a second request.
            return loadPaymentBill(billId)
        }
    }

    suspend fun changePaymentBillPersonCount(
        billId: String,
        personCount: Int
    ): PaymentBill {
        return posApi.invoke().changePaymentBillPersonCount(
            billId,
            ChangePersonCountRequest(personCount = personCount)
        )
    }

    suspend fun changePaymentBillPaymentMethod(
        billId: String,
        paymentMethodCode: String,
        transactionInfo: TerminalTransactionInfo?,
        tips: BigDecimal?
    ): PaymentBill {
        return posApi.invoke().changePaymentBillPaymentMethod(
            billId,
            ChangePaymentMethodRequest(
                paymentCode = paymentMethodCode,
                tips = tips,
                transactionId = transactionInfo?.transactionId,
                transaction = transactionInfo
            )
        )
    }

    suspend fun incrementBillIdentifier() {
        posApi.invoke().incrementBillIdentifier()
    }

    /**
     * Two overloads cache either a loaded `PaymentBill` or a `PrintableBill`. The latter also
     * needs the desk and delivery provider, both of which may be null.
     */
    suspend fun addCachedBill(bill: PaymentBill) {
        db.insertCachedBill(bill.toCachedBill())
    }
    suspend fun addCachedBill(
        bill: PrintableBill,
        desk: Desk?,
        orderProviderInfo: OrderProviderInfo?
    ) {
        db.insertCachedBill(bill.toCachedBill(desk, orderProviderInfo))
    }

    suspend fun deleteCachedBill(billId: String?) {
        db.deleteCachedBill(billId)
    }

    suspend fun getCachedBill(billId: String?): PaymentBill? {
        return db.getCachedBill(billId)?.toPaymentBill()
    }

    suspend fun getCachedBills(page: Int, pageSize: Int): List<PaymentBill> {
        // Pages start at 1, and the offset skips all earlier pages. With `pageSize` 20, page 1
        // reads rows 0–19 and page 3 starts at offset 40.
        return db.getCachedBills(pageSize * (page - 1), pageSize).map(CachedBill::toPaymentBill)
    }

    suspend fun setRefunded(billId: String?) {
        db.setRefunded(billId)
    }

    suspend fun updateCachedBillFiscalData(billId: String?, data: Map<String, String>?) {
        // The map is stored as a JSON string via `toJson`, which is called on the nullable map as
        // is.
        db.updateBillFiscalData(billId, data.toJson())
    }

    suspend fun updateBillFiscalData(
        merchantId: String,
        placeId: String,
        billId: String,
        fiscalData: Map<String, String>?
    ) {
        // Both branches send the same request. Only the queued one goes through `withQueue`, while
        // the other calls the unwrapped `BillsApi` from `ApiProvider`.
        if (useRequestQueue)
            billsApi.updateBillData(
                merchantId = merchantId,
                placeId = placeId,
                billId = billId,
                updateBillRequest = UpdateBillRequest(fiscalData)
            )
        else ApiProvider.getInstance().get(BillsApi::class).invoke().updateBillData(
            merchantId = merchantId,
            placeId = placeId,
            billId = billId,
            updateBillRequest = UpdateBillRequest(fiscalData)
        )
    }
}
