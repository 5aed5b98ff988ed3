package com.melbetix.storyouspay.connectivity.oauth

import android.content.Context
import com.melbetix.storyouspay.api.AuthTokensProvider
import com.melbetix.storyouspay.extensions.getRepProvider
import timber.log.Timber

/**
 * Authorization of one connection request: the person's access token, or the device's config
 * token when the request asks for it ("useDeviceToken") or no person is logged in.
 */
class OAuthConfig(
    private val tokens: AuthTokensProvider,
    private val useDeviceToken: Boolean = false,
) {
    fun getOauthHeaders(): Map<String, String> {
        val token = (if (useDeviceToken) null else tokens.personToken) ?: tokens.configToken
        return token?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap()
    }

    companion object {
        /** Timeouts of the HTTP clients, in seconds. */
        const val CONNECT_TIMEOUT = 30L
        const val WRITE_TIMEOUT = 30L
        const val READ_TIMEOUT = 60L

        @JvmStatic
        fun has20AccessToken(context: Context): Boolean =
            context.getRepProvider().auth.personToken != null

        /**
         * Logs which token a rejected request was sent with (its end only).
         */
        @JvmStatic
        fun logToken(context: Context) {
            val token = context.getRepProvider().auth.personToken
            Timber.w("Access token in use: %s", token?.takeLast(8)?.let { "...$it" } ?: "none")
        }
    }
}
