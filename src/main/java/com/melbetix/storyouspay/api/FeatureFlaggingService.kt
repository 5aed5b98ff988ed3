package com.melbetix.storyouspay.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface FeatureFlaggingService {

    /**
     * Feature name to enabled, for this system and app version ([url] comes with the login).
     */
    @GET
    suspend fun getFeatureFlags(
        @Url url: String,
        @Query("system") system: String,
        @Query("version") version: Int,
    ): Map<String, Boolean>
}
