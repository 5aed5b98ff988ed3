/*
 * Builds a Retrofit client for a single POST endpoint that trades an authorization grant for
 * tokens. The Gson instance parses response dates with a fixed pattern. The OkHttp client uses a
 * custom SSL factory and trust manager when the Application supplies both. Every call is logged at
 * BASIC level as a network interceptor.
 */
package com.melbetix.weblogin.data.api

import android.app.Application
import com.google.gson.GsonBuilder
import com.melbetix.weblogin.TrustManagerProvider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.IOException

interface AuthService {
    @Throws(IOException::class, HttpException::class)
    @POST("/api/auth/authorize")
    suspend fun exchangeTokenByGrantType(@Body request: TokenExchangeRequest): TokenExchangeResponse
}

fun buildAuthService(baseUrl: String, app: Application): AuthService {
    // Dates follow SimpleDateFormat rules, so the zone part must match pattern letter Z, for
    // example +0300.
    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()

    val clientBuilder = OkHttpClient.Builder()

    // Custom TLS applies only if the Application implements TrustManagerProvider and returns a
    // non-null factory and trust manager. Otherwise the platform defaults stay in place.
    if (app is TrustManagerProvider) {
        val factory = app.getSslFactory()
        val trustManager = app.getTrustManager()
        if (factory != null && trustManager != null) {
            clientBuilder.sslSocketFactory(factory, trustManager)
        }
    }
    // Bodies carry auth codes and tokens, so only request lines and status codes are logged
    val logginInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    clientBuilder.addNetworkInterceptor(logginInterceptor)

    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(baseUrl)
        .client(clientBuilder.build())
        .build().create(AuthService::class.java)
}
