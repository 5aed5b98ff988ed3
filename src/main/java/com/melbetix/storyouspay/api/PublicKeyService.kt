/*
 * Fetches a public key as a string from an absolute URL given on each call.
 */
package com.melbetix.storyouspay.api

import retrofit2.http.GET
import retrofit2.http.Url

interface PublicKeyService {

    @GET
    suspend fun getPublicKey(@Url url: String): String
}
