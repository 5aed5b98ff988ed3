/*
 * Retrofit interface to an HTTP service whose calls suspend until the response body is converted
 * into the declared type. Most operations are PUT requests carrying a request object as the body.
 * The two GET lookups take a contextId instead. Retrofit throws on non-2xx responses for such
 * suspend methods, so callers receive either a body or an exception. Paths are relative to the
 * base URL, and allocate is the only one with a trailing slash.
 */
package com.melbetix.terminal.gapa

import com.melbetix.terminal.gapa.model.AllocateRequest
import com.melbetix.terminal.gapa.model.AllocateResponse
import com.melbetix.terminal.gapa.model.PayAnswerRequest
import com.melbetix.terminal.gapa.model.PayResultResponse
import com.melbetix.terminal.gapa.model.PayStartRequest
import com.melbetix.terminal.gapa.model.PayStartResponse
import com.melbetix.terminal.gapa.model.PayTicketResponse
import com.melbetix.terminal.gapa.model.PlainRequest
import com.melbetix.terminal.gapa.model.PlainResponse
import com.melbetix.terminal.gapa.model.ProgressResponse
import com.melbetix.terminal.gapa.model.SetTimeRequest
import com.melbetix.terminal.gapa.model.TimeResponse
import com.melbetix.terminal.gapa.model.VersionResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface GapaApi {

    @PUT("progress")
    suspend fun progress(
        @Body request: PlainRequest
    ): ProgressResponse

    @PUT("allocate/")
    suspend fun allocate(
        @Body request: AllocateRequest
    ): AllocateResponse

    @PUT("release")
    suspend fun release(
        @Body request: PlainRequest
    ): PlainResponse

    @PUT("time")
    suspend fun setTime(
        @Body request: SetTimeRequest
    ): PlainResponse

    @PUT("pay/start")
    suspend fun payStart(
        @Body request: PayStartRequest
    ): PayStartResponse

    @PUT("pay/result")
    suspend fun payResult(
        @Body request: PlainRequest
    ): PayResultResponse

    @PUT("pay/cancel")
    suspend fun payCancel(
        @Body request: PlainRequest
    ): PlainResponse

    @PUT("pay/ticket")
    suspend fun payTicket(
        @Body request: PlainRequest
    ): PayTicketResponse

    @PUT("pay/answer")
    suspend fun payAnswer(
        @Body request: PayAnswerRequest
    ): PlainResponse

    @GET("version/{contextId}")
    suspend fun getVersion(@Path("contextId") contextId: String): VersionResponse

    @GET("time/{contextId}")
    suspend fun getTime(@Path("contextId") contextId: String): TimeResponse

}
