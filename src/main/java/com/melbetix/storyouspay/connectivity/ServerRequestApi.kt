/*
 * Retrofit interface where every call supplies its full URL and headers. Each method returns the
 * raw body as a String inside a Response, so non-success status codes are not thrown and are left
 * to the caller to inspect.
 */
package com.melbetix.storyouspay.connectivity

import okhttp3.MultipartBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

internal interface ServerRequestApi {
    /**
     * Retrofit has no built-in converter for org.json bodies, so the client must register one that
     * can serialize JSONObject and JSONArray.
     */
    @POST suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: JSONObject,
    ): Response<String>
    @POST suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: JSONArray,
    ): Response<String>
    /**
     * Multipart form upload; the caller builds every part, including its name and content type.
     */
    @Multipart
    @POST suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Part parts: List<MultipartBody.Part>,
    ): Response<String>
    @PUT suspend fun put(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: JSONObject): Response<String>
    @PUT suspend fun put(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: JSONArray): Response<String>
    @GET suspend fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Response<String>
}
