/*
 * Declares the HTTP calls to a payment-link service: creating, updating, fetching and searching
 * payment requests, creating refunds, and listing stores and their terminals. Retrofit generates
 * the implementation. Each method is a suspend call that returns the decoded response body, so it
 * must run inside a coroutine.
 */
package com.melbetix.terminal.poslink.api

import java.io.IOException
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PosLinkApi {
    @Throws(HttpException::class, IOException::class)
    @POST("/pos-link/v1/payment-requests")
    suspend fun createPaymentRequest(
        @Body paymentRequest: CreatePaymentRequest
    ): CreatePaymentResponse

    /**
     * This is the only call on the v2 path; requestId fills the {paymentRequestId} segment.
     */
    @Throws(HttpException::class, IOException::class)
    @PATCH("/pos-link/v2/payment-requests/{paymentRequestId}")
    suspend fun updatePaymentRequest(
        @Path("paymentRequestId") requestId: String,
        @Body paymentRequest: UpdatePaymentRequest
    ): UpdatePaymentResponse

    @Throws(HttpException::class, IOException::class)
    @GET("/pos-link/v1/payment-requests/{paymentRequestId}")
    suspend fun retrievePaymentStatus(
        @Path("paymentRequestId") requestId: String
    ): PaymentStatus

    /**
     * All four filters are non-null, so each is always sent; Retrofit's converters turn the enum
     * values into query strings, by default with toString().
     */
    @Throws(HttpException::class, IOException::class)
    @GET("/pos-link/v1/payment-requests")
    suspend fun searchPaymentRequests(
        @Query("store_id") storeId: String,
        @Query("terminal_id") terminalId: String,
        @Query("status") status: Status,
        @Query("transaction_type") transactionType: TransactionType,
    ): SearchPaymentResponse

    @Throws(HttpException::class, IOException::class)
    @POST("/pos-link/v1/refunds")
    suspend fun createRefundRequest(
        @Body refundRequest: CreateRefundRequest
    ): CreateRefundResponse

    @Throws(HttpException::class, IOException::class)
    @GET("/pos-link/v1/stores")
    suspend fun listStores(): ListStoresResponse

    @Throws(HttpException::class, IOException::class)
    @GET("/pos-link/v1/stores/{storeId}/terminals")
    suspend fun listStoreTerminals(
        @Path("storeId") storeId: String
    ): ListStoreTerminalsResponse
}
