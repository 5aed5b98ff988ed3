/*
 * Wraps a BillsApi so that bill reads pass straight through to it, while bill updates and refunds
 * go out through an injected RequestQueue as raw JSON HTTP calls instead. The URLs for queued
 * calls are built from a base URL read from the connection settings, and the bill id is passed as
 * sequenceId. Only the refund waits on the queue's watcher, for the bill the server returns.
 */
package com.melbetix.storyouspay.features.requestQueue

import com.melbetix.bills.api.BillWithItems
import com.melbetix.bills.api.BillsApi
import com.melbetix.bills.api.BillsResponse
import com.melbetix.bills.api.RefundBillRequest
import com.melbetix.bills.api.UpdateBillRequest
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.sharedPreferences.SPCProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wrapper on the API, which implements requestQueueing support
 */
class BillsApiQueue(private val api: BillsApi): BillsApi, KoinComponent {

    private val requestQueue: RequestQueue by inject()
    private val spcProvider: SPCProvider by inject()
    /**
     * The getter reads the setting again on each access, so a changed connection setting applies
     * to the next queued request without creating this wrapper again.
     */
    private val baseUrl: String
        get() = spcProvider.connectionSettings.getApiBaseUrl()

    /**
     * Reads are not queued: every argument goes unchanged to the wrapped api.
     */
    override suspend fun loadBills(
        merchantId: String,
        placeId: String,
        fromDate: String?,
        tillDate: String?,
        limit: Int?,
        lastBillId: String?,
        modifiedSinceDate: String?,
        refunded: Boolean
    ): BillsResponse = api.loadBills(merchantId, placeId, fromDate, tillDate, limit, lastBillId, modifiedSinceDate, refunded)

    override suspend fun loadBillDetail(
            merchantId: String,
            placeId: String,
            billId: String
    ): BillWithItems  = api.loadBillDetail(merchantId, placeId, billId)

    override suspend fun updateBillData(merchantId: String, placeId: String, billId: String, body: UpdateBillRequest) {
        // Merchant and place ids are joined with a hyphen, so merchant "m1", place "p2" and bill
        // "b3" give .../bills/m1-p2/b3. The call returns without waiting for any response.
        requestQueue.patch(
            "${baseUrl}/bills/$merchantId-$placeId/${billId}",
            "application/json", body.toJson(), sequenceId = billId)
    }

    override suspend fun refund(
        merchantId: String,
        placeId: String,
        billId: String,
        body: RefundBillRequest
    ): BillWithItems {
        val watcher = requestQueue.post(
            "$baseUrl/bills/$merchantId-$placeId/$billId/refund",
            "application/json", body.toJson(),
            sequenceId = billId
        )
        // The refund waits for its queued POST up to this limit, because the caller needs the
        // refunded bill back. A failure other than cancellation of the caller is reported as no
        // immediate response.
        return watcher.await(20_000)
    }
}

/**
 * Wraps any BillsApi as api.withQueue(), and the original instance still serves the reads.
 */
fun BillsApi.withQueue(): BillsApi = BillsApiQueue(this)
