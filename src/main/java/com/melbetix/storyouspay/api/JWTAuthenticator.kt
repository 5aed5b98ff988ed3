/*
 * Answers HTTP authentication challenges from OkHttp by retrying the request with a refreshed
 * bearer token, or returns null to give up. The current retry count is carried in a RetryCount
 * request header. Refresh calls are serialized on the authenticator instance.
 */
package com.melbetix.storyouspay.api

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Invocation
import timber.log.Timber

/**
 * Until a real refresher is assigned, the default one returns null, so no request is ever retried.
 */
class JWTAuthenticator(
    var refreshAccessToken: TokenRefresher = TokenRefresher {
        null
    },

    private val maxTryCount: Int = 2
) : Authenticator {
    fun interface TokenRefresher {
        @Throws(AuthException::class, InterruptedException::class)
        fun refreshToken(accessToken: String): String?
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        val originalRequest = response.request
        return runCatching {
            // runCatching is inline, so each return null inside it returns straight from
            // authenticate.
            val authToken = getAuthToken(originalRequest) ?: return null
            val invocation = response.request.tag(Invocation::class.java)
            val noTokenRefresh = invocation?.method()?.getAnnotation(NoTokenRefresh::class.java)
            if (noTokenRefresh != null) return null
            // With maxTryCount 2, a first failure has no header and counts as 0. Retries go out
            // with counts 1, 2 and 3, and a failure at 3 stops, which allows three refreshes in
            // total.
            val tries = getTryCount(originalRequest)
            if (tries <= maxTryCount) {
                // Concurrent challenges refresh one at a time, each passing the token from its own
                // failed request.
                synchronized(this) {
                    val newToken = refreshAccessToken.refreshToken(authToken)
                    return if (newToken != null) {
                        originalRequest.newBuilder()
                            .header("Authorization", "Bearer $newToken")
                            .header("RetryCount", (tries + 1).toString())
                            .build()
                    } else {
                        null
                    }
                }
            } else {
                return null
            }
        }.onFailure {
            // Refresher exceptions and a non-numeric RetryCount header end up here and give null.
            Timber.e(it, "Authentication failed.")
        }.getOrNull()
    }

    private fun getAuthHeader(request: Request): String? {
        return request.header("Authorization")
    }

    private fun getAuthToken(request: Request): String? {
        val header = getAuthHeader(request)
        // Without the "Bearer " prefix this yields an empty string, which is treated as no token.
        val token = header?.substringAfter("Bearer ", "")
        return if (token.isNullOrEmpty()) null else token
    }

    private fun getTryCount(request: Request): Int {
        val count = request.header("RetryCount")
        return count?.toInt() ?: 0
    }
}
