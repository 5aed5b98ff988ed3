/*
 * Declares the POS backend routes as Retrofit suspend functions with paths relative to the
 * client's base URL. Most routes pack two ids into one path segment joined by a hyphen. Calls that
 * return a plain body throw HttpException on a non-2xx status. Calls that return Response leave
 * the status check to the caller.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.BaseDataResponse
import com.melbetix.storyouspay.api.model.GenerateInvoiceNumberRequestBody
import com.melbetix.storyouspay.api.model.GenerateInvoiceNumberResponse
import com.melbetix.storyouspay.api.model.PosStatusResponse
import com.melbetix.storyouspay.api.model.PrintRule
import com.melbetix.storyouspay.cashflow.CashDeskCloseRequestBody
import com.melbetix.storyouspay.cashflow.CashDeskNewBalanceRequestBody
import com.melbetix.storyouspay.cashflow.CashDeskNewShiftRequestBody
import com.melbetix.storyouspay.cashflow.CashDeskPreview
import com.melbetix.storyouspay.cashflow.CashFlowOperationClose
import com.melbetix.storyouspay.cashflow.CashFlowTimeline
import com.melbetix.storyouspay.cashflow.Category
import com.melbetix.storyouspay.features.update.LatestVersionResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The POS API ([com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC.getApiUrl]).
 */
interface ApiService {

    @GET("/pos/status")
    suspend fun getStatus(): PosStatusResponse

    /**
     * Both path values are nullable in the signature, but Retrofit rejects a null path value with
     * an exception. For example, countryCode "CZ" and ico "123" give /invoiceNumbers/CZ-123.
     */
    @POST("/invoiceNumbers/{countryCode}-{ico}")
    suspend fun generateInvoiceNumber(
        @Path("countryCode") countryCode: String?,
        @Path("ico") ico: String?,
        @Body body: GenerateInvoiceNumberRequestBody,
    ): GenerateInvoiceNumberResponse

    /**
     * Returns Response so the caller can check the status before reading the body. Items in the
     * data list may be null.
     */
    @GET("/printRules/{merchantId}-{placeId}")
    suspend fun getPrintRules(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
    ): Response<BaseDataResponse<List<PrintRule?>>>

    /**
     * The JS library the master device runs payment session updates with.
     */
    @Streaming
    @GET("/offline/jsLibrary")
    suspend fun getJsLibrary(): Response<ResponseBody>

    /**
     * When brand is null, Retrofit leaves the query parameter out.
     */
    @GET("/app/latestVersion")
    suspend fun getLatestVersion(@Query("brand") brand: String?): LatestVersionResponse

    /**
     * When cashDeskId is null, the parameter is omitted; this holds for every cash desk route
     * below.
     */
    @GET("/cashDesks/{merchantId}-{placeId}/preview")
    suspend fun getCashDeskPreview(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("cashDeskId") cashDeskId: String?,
    ): CashDeskPreview

    /**
     * dateFrom is sent exactly as given, so the caller decides its format.
     */
    @GET("/cashDesks/{merchantId}-{placeId}/timeline")
    suspend fun getTimeline(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("cashDeskId") cashDeskId: String?,
        @Query("dateFrom") dateFrom: String,
    ): CashFlowTimeline

    /**
     * The close result is parsed from the response body.
     */
    @POST("/cashDesks/{merchantId}-{placeId}/close")
    suspend fun makeCashDeskClose(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("cashDeskId") cashDeskId: String?,
        @Body body: CashDeskCloseRequestBody,
    ): CashFlowOperationClose

    /**
     * Response<Unit> reads no body, so the caller must check isSuccessful itself.
     */
    @PUT("/cashDesks/{merchantId}-{placeId}/balance")
    suspend fun setNewBalance(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("cashDeskId") cashDeskId: String?,
        @Body body: CashDeskNewBalanceRequestBody,
    ): Response<Unit>

    /**
     * Like setNewBalance, a failed status shows only in the returned Response and is not thrown.
     */
    @POST("/cashDesks/{merchantId}-{placeId}/shift")
    suspend fun setNewShift(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("cashDeskId") cashDeskId: String?,
        @Body body: CashDeskNewShiftRequestBody,
    ): Response<Unit>

    /**
     * Unlike the other routes, placeId is an optional query parameter here, not part of the path.
     */
    @GET("/categories/{merchantId}")
    suspend fun getCategories(
        @Path("merchantId") merchantId: String,
        @Query("placeId") placeId: String?,
    ): BaseDataResponse<List<Category>>
}
