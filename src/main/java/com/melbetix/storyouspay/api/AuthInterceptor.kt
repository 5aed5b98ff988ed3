package com.melbetix.storyouspay.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the Authorization header of the current credentials unless the request carries its own.
 * A service that needs a personal token fails with [AuthException] while only a lower kind of
 * token is available.
 */
class AuthInterceptor(private val requiredTokenType: TokenType = TokenType.DEVICE) : Interceptor {

    @Volatile
    private var authHeaderProvider: AuthHeaderProvider? = null

    fun setAuthHeaderProvider(provider: AuthHeaderProvider?) {
        authHeaderProvider = provider
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(AUTHORIZATION) != null) return chain.proceed(request)

        val (type, value) = authHeaderProvider?.auth ?: return chain.proceed(request)
        if (type.level < requiredTokenType.level) {
            throw AuthException("Request needs a $requiredTokenType token, only $type is available")
        }
        @Suppress("SENSELESS_COMPARISON")
        if (value == null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header(AUTHORIZATION, value).build())
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
