package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.api.model.AresResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Calls to services outside the POS backend; sent without its credentials.
 */
interface ExternalApiService {

    /**
     * The Czech business register (ARES) entry of a company id.
     */
    @GET("https://ares.gov.cz/ekonomicke-subjekty-v-be/rest/ekonomicke-subjekty/{ico}")
    suspend fun getAresData(@Path("ico") ico: String): AresResponse

    /**
     * One byte range ("bytes=from-to") of an APK, so a broken download can resume.
     */
    @Streaming
    @GET
    suspend fun downloadNewApk(@Url url: String, @Header("Range") range: String): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>
}
