/*
 * Declares the suspend Retrofit endpoints for a plain menu, a time-based menu and remaining
 * amounts. Responses are parsed by the Gson converter set up in ApiBuilder.
 */
package com.melbetix.menuapi.api

import com.melbetix.menuapi.model.Menu
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MenuApi {

    /**
     * The paths begin with a slash, so they resolve from the host root and drop any path segment
     * in the base URL.
     */
    @GET("/menu/{menuId}")
    suspend fun loadMenu(
        @Path("menuId") menuId: String,
        @Query("placeId") placeId: String
    ): Menu

    /**
     * A null start or limit is left out of the query string.
     */
    @GET("/menu/{merchantId}/timeBased/{placeId}")
    suspend fun loadTimedMenu(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Query("start") start: String? = null,
        @Query("limit") limit: Int? = null
    ): TimedMenu

    /**
     * A non-2xx response is thrown as an HttpException from the suspend call, not returned.
     */
    @GET("/menu/{merchantId}/timeBased/{placeId}/remainingAmounts")
    suspend fun loadRemainingAmounts(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
    ): RemainingAmounts
}
