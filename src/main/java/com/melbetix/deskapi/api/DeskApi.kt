/*
 * Retrofit endpoint fetching a place's desk view; the ids join with a hyphen, e.g.
 * /deskViews/m1-p2.
 */
package com.melbetix.deskapi.api

import retrofit2.http.GET
import retrofit2.http.Path

interface DeskApi {
    @GET("/deskViews/{merchantId}-{placeId}")
    suspend fun loadDesks(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String
    ): DeskViewResponse
}
