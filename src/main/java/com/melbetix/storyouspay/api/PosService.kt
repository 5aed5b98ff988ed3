/*
 * Declares the Retrofit suspend endpoints of the point-of-sale backend: startup state, menu sets,
 * predefined notes, contact search, and payment bills looked up by id, order id or bill
 * identifier, changed, refunded, and the bill identifier sequence reset or incremented. Each call
 * returns the converted response body, except incrementBillIdentifier. Paths begin with "/", so
 * Retrofit resolves them from the host root of the base URL, ignoring any path in it.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.AutocompleteResponse
import com.melbetix.storyouspay.api.model.ChangePaymentMethodRequest
import com.melbetix.storyouspay.api.model.ChangePersonCountRequest
import com.melbetix.storyouspay.api.model.RefundBillRequest
import com.melbetix.storyouspay.api.model.ResetBillIdResponse
import com.melbetix.storyouspay.features.login.stateInit.StateInitResponse
import com.melbetix.storyouspay.model.PaymentBill
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PosService {
    /**
     * With encoded = true Retrofit does not percent-encode the fields value, so the caller must
     * pass it already encoded.
     */
    @GET("/api/state/init")
    suspend fun getStateInitData(@Query("fields", encoded = true) fields: String): StateInitResponse

    @GET("/api/menu-sets")
    suspend fun getMenuSets(): JSONObject

    @GET("/api/payment-bills/{billId}")
    suspend fun getPaymentBill(@Path("billId") billId: String): PaymentBill

    /**
     * Uses the same PUT URL as changePaymentBillPaymentMethod; only the request body differs.
     */
    @PUT("/api/payment-bills/{billId}")
    suspend fun changePaymentBillPersonCount(
        @Path("billId") billId: String,
        @Body body: ChangePersonCountRequest
    ): PaymentBill

    @PUT("/api/payment-bills/{billId}")
    suspend fun changePaymentBillPaymentMethod(
        @Path("billId") billId: String,
        @Body body: ChangePaymentMethodRequest
    ): PaymentBill

    @GET("/api/payment-bills")
    suspend fun getPaymentBillBy(@Query("orderId") orderId: String): PaymentBill

    @POST("/api/payment-bills/{billId}/refund")
    suspend fun refundPaymentBill(@Path("billId") billId: String, @Body body: RefundBillRequest): PaymentBill

    @POST("/api/payment-bills/reset-bill-identifier")
    suspend fun resetBillIdSequence(): ResetBillIdResponse

    /**
     * Returns the raw Response, so a non-2xx status does not throw and the caller has to check it.
     */
    @POST("/api/payment-bills/increment-bill-identifier")
    suspend fun incrementBillIdentifier(): Response<Unit>

    @GET("/api/payment-bills/search/{billIdentifier}")
    suspend fun searchPaymentBill(@Path("billIdentifier") billIdentifier: String): PaymentBill

    /**
     * The companyName argument is sent as the search query parameter.
     */
    @GET("/api/contacts")
    suspend fun getSubscriberAutocompleteData(@Query("search") companyName: String): AutocompleteResponse

    @GET("/api/predefined-notes")
    suspend fun getPredefinedNotes(): JSONObject
}
