/*
 * Retrofit calls that replay a stored request to the given URL with its stored content type and
 * body, returning the response text as a string.
 */
package com.melbetix.storyouspay.features.requestQueue.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

internal interface SyncRequestQueueApi {
    @POST
    suspend fun post(@Url url: String, @Header("Content-Type") contentType: String?, @Body body: String?): String

    @PUT
    suspend fun put(@Url url: String, @Header("Content-Type") contentType: String?, @Body body: String?): String

    @PATCH
    suspend fun patch(@Url url: String, @Header("Content-Type") contentType: String?, @Body body: String?): String

    /**
     * DELETE sends no body or content type.
     */
    @DELETE
    suspend fun delete(@Url url: String): String
}
