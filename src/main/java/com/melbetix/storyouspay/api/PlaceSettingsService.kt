/*
 * Reads and updates place settings stored under a key made of the merchant and place identifiers.
 * The PUT writes the local server IP and returns the updated settings.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.PlaceSettings
import com.melbetix.storyouspay.api.model.PlaceSettingsLocalServerIpRequest
import java.io.IOException
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface PlaceSettingsService {

   /**
    * The key joins both path values with a hyphen, so merchantId "m1" and placeId "p2" request
    * /placeSettings/m1-p2.
    */
   @Throws(HttpException::class, IOException::class)
   @GET("/placeSettings/{merchantId}-{placeId}")
   suspend fun getPlaceSetting(
      @Path("merchantId") merchantId: String,
      @Path("placeId") placeId: String
   ): PlaceSettings

   @Throws(HttpException::class, IOException::class)
   @PUT("/placeSettings/{merchantId}-{placeId}")
   suspend fun putLocalServerIp(
      @Path("merchantId") merchantId: String,
      @Path("placeId") placeId: String,
      @Body body: PlaceSettingsLocalServerIpRequest,
   ): PlaceSettings

}
