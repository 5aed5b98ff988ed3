/*
 * Retrofit calls to the ski resort loyalty service.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

import retrofit2.http.Body
import retrofit2.http.POST

interface SkiResortApi {
    /**
     * Both calls post to /api, so only the request body differs between them.
     */
    @POST("/api")
    suspend fun checkLoyalty(
        @Body body: SkiLoyaltyRequest
    ): CheckLoyaltyResult

    @POST("/api")
    suspend fun applyLoyalty(
        @Body body: SkiLoyaltyRequest
    ): ApplyLoyaltyResult

}
