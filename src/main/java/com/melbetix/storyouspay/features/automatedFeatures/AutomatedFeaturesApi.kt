/*
 * Retrofit endpoint that fetches the ski resort loyalty feature for one merchant and place; Gson
 * decodes the response into the concrete feature class.
 */
package com.melbetix.storyouspay.features.automatedFeatures

import retrofit2.http.GET
import retrofit2.http.Path

interface AutomatedFeaturesApi {
    @GET("/features/merchants/{merchantId}/places/{placeId}/features/skiResortLoyalty")
    suspend fun getSkiResortLoyaltyFeature(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String
    ): SkiResortLoyaltyAutomatedFeature
}
