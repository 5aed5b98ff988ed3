/*
 * Declares the Retrofit endpoints of the bills service: paged listing, detail, fiscal data update
 * and refund. Each one addresses the place by merchantId and placeId joined with a hyphen in one
 * path segment. All are suspend functions, so callers run them in a coroutine, and a failed HTTP
 * call surfaces as an exception from the call.
 */
package com.melbetix.bills.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BillsApi {

    /**
     * Retrofit leaves the null query parameters out.
     */
    @GET("/bills/{merchantId}-{placeId}")
    suspend fun loadBills(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("fromDate") fromDate: String?,
        @Query("tillDate") tillDate: String?,
        @Query("limit") limit: Int?,
        @Query("lastBillId") lastBillId: String?,
        @Query("modifiedSinceDate") modifiedSinceDate: String?,
        @Query("refunded") refunded: Boolean
    ): BillsResponse

    /**
     * Example: merchantId "m1", placeId "p2" and billId "b3" request /bills/m1-p2/b3.
     */
    @GET("/bills/{merchantId}-{placeId}/{billId}")
    suspend fun loadBillDetail(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Path("billId") billId: String
    ): BillWithItems

    @PATCH("/bills/{merchantId}-{placeId}/{billId}")
    suspend fun updateBillData(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Path("billId") billId: String,
        @Body updateBillRequest: UpdateBillRequest
    )

    /**
     * Posts to the refund sub-path of the bill and returns a BillWithItems.
     */
    @POST("/bills/{merchantId}-{placeId}/{billIdentifier}/refund")
    suspend fun refund(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Path("billIdentifier") billIdentifier: String,
        @Body refundBody: RefundBillRequest
    ): BillWithItems
}
