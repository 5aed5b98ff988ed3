/*
 * Declares Retrofit suspend endpoints for login, token exchange, device configuration, user lists,
 * PIN and card changes, log upload and printer updates. Methods that take an explicit
 * Authorization header or an absolute @Url do not depend on the client's default credentials or
 * base path. Endpoints marked NoTokenRefresh fail directly on an authentication challenge instead
 * of going through JWTAuthenticator.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.AutomatedConfigRequest
import com.melbetix.storyouspay.api.model.BaseDataResponse
import com.melbetix.storyouspay.api.model.ChangeCardIdRequest
import com.melbetix.storyouspay.api.model.ChangePinRequest
import com.melbetix.storyouspay.api.model.ConfigResponse
import com.melbetix.storyouspay.api.model.ExchangeTokenRequest
import com.melbetix.storyouspay.api.model.ExchangeTokenResponse
import com.melbetix.storyouspay.api.model.SendLogResponse
import com.melbetix.storyouspay.api.model.UpdatePrinterAtPlaceRequest
import com.melbetix.storyouspay.api.model.UpdatePrinterAtPlaceResponse
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.model.Person
import okhttp3.MultipartBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginService {

    /**
     * Carries its own credentials in auth, so a rejected token must not trigger a refresh and
     * retry.
     */
    @NoTokenRefresh
    @GET("/api/auth/login/")
    suspend fun loginWithToken(
        @Query("version") version: Int,
        @Query("activateDisabledDevice") activateDisabledDevice: Boolean,
        @Header("Authorization") auth: String,
    ): JSONObject

    @NoTokenRefresh
    @POST("/api/auth/authorize")
    suspend fun exchangeTokenByGrantType(@Body body: ExchangeTokenRequest): ExchangeTokenResponse

    /**
     * The absolute url overrides the base URL. Because the method is not marked NoTokenRefresh, an
     * authentication challenge can make JWTAuthenticator replace the given auth header.
     */
    @PUT
    suspend fun automatedConfig(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body body: AutomatedConfigRequest,
    ): ConfigResponse


    @NoTokenRefresh
    @GET("/api/device/persons")
    suspend fun getLoginUsers(
        @Header("Authorization") auth: String,
        @Query("limit") limit: Int = 0
    ): BaseDataResponse<List<User>>

    /**
     * personIds is sent as one query value, and removed persons are included by default.
     */
    @GET("/api/persons")
    suspend fun getUsers(
        @Query("personId") personIds: String,
        @Query("includeRemoved") includeRemoved: Boolean = true,
        @Query("fields") fields: String? = null,
        @Query("limit") limit: Int = 0,
    ): BaseDataResponse<List<Person>>

    @GET()
    suspend fun getConfig(@Url url: String, @Header("Authorization") auth: String): ConfigResponse

    /**
     * changePin and changeCardId share the same PUT path and differ only by their request body.
     */
    @PUT("/api/persons/me")
    suspend fun changePin(@Body body: ChangePinRequest):Person

    @PUT("/api/persons/me")
    suspend fun changeCardId(@Body body: ChangeCardIdRequest):Person

    /**
     * Each argument is a prebuilt MultipartBody.Part. Retrofit leaves a null exception part out of
     * the request.
     */
    @Multipart
    @POST("/api/app/log")
    suspend fun sendLog(
        @Part date: MultipartBody.Part,
        @Part fileUrl: MultipartBody.Part,
        @Part type: MultipartBody.Part,
        @Part version: MultipartBody.Part,
        @Part timestamp: MultipartBody.Part,
        @Part android: MultipartBody.Part,
        @Part exception: MultipartBody.Part? = null,
    ): SendLogResponse

    @PUT("/api/places/{placeId}/printers/{printerId}")
    suspend fun updatePrinterAtPlace(
        @Path("placeId") placeId: String,
        @Path("printerId") printerId: String,
        @Body body: UpdatePrinterAtPlaceRequest,
    ): UpdatePrinterAtPlaceResponse
}
