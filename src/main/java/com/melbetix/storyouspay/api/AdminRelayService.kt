package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.BaseDataResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The admin API, or the master device relaying it. Called with full URLs: see
 * [AdminRelayServiceWrapper].
 */
interface AdminRelayService {

    @GET
    suspend fun getPaymentSessionsVersions(@Url url: String): BaseDataResponse<Map<String, Int>>

    @GET
    suspend fun getPaymentSessions(
        @Url url: String,
        @Query("psCodes") psCodes: String,
    ): BaseDataResponse<Map<String, SessionByCodeWrapper>>

    @GET
    suspend fun info(@Url url: String): DeviceInfoResult
}
