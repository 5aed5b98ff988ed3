/*
 * Declares a Retrofit endpoint for uploading device log parts, reachable directly through the
 * companion object.
 */
package com.melbetix.storyouspay.features.deviceBoard

import com.melbetix.storyouspay.api.ApiProvider

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface DeviceBoardApi {

    /**
     * The leading slash resolves the path from the host root; returning a raw Response hands
     * non-2xx statuses back rather than throwing.
     */
    @Multipart
    @POST("/logs/{deviceId}")
    suspend fun postLogs(
        @Path("deviceId") deviceId: String,
        @Part parts: List<MultipartBody.Part>
    ): Response<ResponseBody>

    /**
     * Lets callers write DeviceBoardApi.postLogs, with each call forwarded to the provider's
     * implementation.
     */
    companion object : DeviceBoardApi {
        // Resolved from the provider on every call
        private val instance: DeviceBoardApi
            get() = ApiProvider.instance.get(DeviceBoardApi::class).invoke()

        override suspend fun postLogs(
            deviceId: String,
            parts: List<MultipartBody.Part>
        ): Response<ResponseBody> {
            return instance.postLogs(deviceId, parts)
        }
    }
}
