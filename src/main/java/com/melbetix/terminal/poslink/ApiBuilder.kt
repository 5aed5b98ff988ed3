/*
 * Builds the PosLink Retrofit API on an OkHttp client with the configured timeouts, logging and
 * bearer-token handling. Each call first gets a token from the provider through the application
 * interceptor. A 401 reply reaches the authenticator, which asks the provider for a new token
 * based on the rejected one and retries. A retry counter kept in a request header limits how often
 * this happens.
 */
package com.melbetix.terminal.poslink

import com.google.gson.Gson
import com.melbetix.terminal.poslink.api.PosLinkApi
import com.melbetix.terminal.poslink.config.PosLinkConfiguration
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Internal class for building PosLink API.
 */
internal object ApiBuilder {
    /**
     * Gson converts bodies, and the configuration's apiUrl is the base for every endpoint.
     */
    fun build(
        configuration: PosLinkConfiguration,
        extendedLogging: Boolean,
        tokenProvider: (String?) -> String,
    ): PosLinkApi =
        Retrofit.Builder()
            .baseUrl(configuration.apiUrl)
            .client(getHttpClient(configuration, extendedLogging, tokenProvider))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(PosLinkApi::class.java)

    private fun getHttpClient(
        configuration: PosLinkConfiguration,
        extendedLogging: Boolean,
        tokenProvider: (String?) -> String,
    ): OkHttpClient = OkHttpClient.Builder().apply {
        // Durations are cut down to whole milliseconds, so sub-millisecond parts are dropped.
        connectTimeout(configuration.connectTimeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        writeTimeout(configuration.writeTimeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        readTimeout(configuration.readTimeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)

        if (extendedLogging) {
            eventListener(SlowNetworkResolveListener())
        }

        addNetworkInterceptor(PosLinkLoggingInterceptor(TIMBER_TAG, extendedLogging))

        // OkHttp calls this on 401 responses, and returning null stops retrying and hands the 401
        // to the caller.
        authenticator { _, response ->
            Timber.tag(TIMBER_TAG).w("Poslink authentication failed (${response.code}): ${response.peekBody(Long.MAX_VALUE).string()}")

            val oldToken = response.request.header("Authorization")?.removePrefix("Bearer ")
            // A missing or non-numeric header counts as 0, so tries 0, 1 and 2 refresh and a
            // request carrying 3 gives up.
            val tryCount = response.request.header(TRY_COUNT)?.toIntOrNull() ?: 0

            // If the provider throws, the result is null and no retry is made.
            val newToken = runCatching { if (tryCount < MAX_TRY_COUNT) tokenProvider(oldToken) else null }.getOrNull()

            newToken?.let {
                response.request.newBuilder()
                    .header("Authorization", "Bearer $newToken")
                    .header(TRY_COUNT, tryCount.inc().toString())
                    .build()
            }
        }

        addInterceptor { chain ->
            val requestBuilder = chain.request().newBuilder()
            // If the provider throws, the request goes out without an Authorization header.
            val token = runCatching { tokenProvider(null) }.getOrNull()

            token?.let { requestBuilder.addHeader("Authorization", "Bearer $token") }

            chain.proceed(requestBuilder.build())
        }
    }.build()
}

/**
 * Tag used for [Timber] logging.
 */
const val TIMBER_TAG = "Poslink"

private const val TRY_COUNT = "tryCount"

private const val MAX_TRY_COUNT = 3
