/*
 * Holds the login and admin endpoints, device and user tokens, and the selected environment for
 * the API. String settings are cached in a map loaded at construction and written through to
 * preferences on every put. The environment is kept as an int, or derived from the login URL when
 * none is stored. It then picks a test, production or other address for every API URL.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import androidx.annotation.IntDef
import androidx.core.content.edit
import com.melbetix.storyouspay.model.Endpoint
import com.melbetix.storyouspay.repositories.DeviceConfigRepository

class ConnectionSettingsSPC(context: Context, dataStoreKey: DataStoreKey) : SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    /**
     * Write-through cache of string settings, filled in init for six keys; get falls back to
     * preferences for anything absent here.
     */
    private val settings = hashMapOf<String, String?>()

    init {
        for (key in listOf(
            ENDPOINT_ADMIN, ENDPOINT_LOGIN,
            CONSUMER_KEY, CONSUMER_SECRET,
            ACCESS_TOKEN, TOKEN_SECRET
        )) {
            // Only non-null stored values are cached, so an unset key stays out of the map.
            preferences.getString(key, null)?.let {
                settings[key] = it
            }
        }
    }

    // Environment
    @Environment
    var environment: Int = preferences.getInt(ENVIRONMENT, -1).takeIf { it != -1 } ?:
        urlToEnv(loginEndpoint)
        set(value) {
            // The field is updated before the commit so that getAddressByEnvironment sees the new
            // value at once. The initializer treats a stored -1 as unset and derives the value
            // from loginEndpoint.
            field = value
            commit { putInt(ENVIRONMENT, value) }
        }

    val adminEndpoint: Endpoint?
        get() {
            val endpoint = get(ENDPOINT_ADMIN) ?: return null
            return endpoint.split(":").let {
                Endpoint(it[0], it[1].toInt())
            }
        }

    // Methods to set and get data
    private fun put(key: String, value: String?) {
        settings[key] = value
        // With commit = true, the androidx edit helper writes synchronously.
        preferences.edit(commit = true) { putString(key, value) }
    }

    operator fun get(key: String): String? {
        // A key cached as null falls through to a direct read of preferences.
        return settings[key] ?: preferences.getString(key, null)
    }

    // Login endpoint url
    val loginEndpoint: String
        get() {
            DeviceConfigRepository.dataSet.also {
                // The forced-test flag overrides any stored login endpoint.
                if (it != null && it.shouldForceTest)
                    return "https://login.pos-test.example"
            }
            return get(ENDPOINT_LOGIN) ?: "https://login.pos.example"
        }

    fun setLoginEndpoint(url: String) {
        put(ENDPOINT_LOGIN, url)
        // The environment is re-derived so that API addresses follow the new login URL.
        environment = urlToEnv(url)
    }

    // Admin endpoint
    fun setAdminEndpoint(endpoint: Endpoint?) {
        put(ENDPOINT_ADMIN, "${endpoint!!.address}:${endpoint.port}")
    }

    // Api methods
    fun getApiBaseUrl(): String {
        // ENV_CUSTOM receives the production address here, since the third argument equals the
        // second.
        return getAddressByEnvironment("https://api.pos-test.example", "https://api.pos.example", "https://api.pos.example")
    }

    fun getDeviceBoardUrl(): String {
        return getAddressByEnvironment("https://deviceboard.pos-test.example", "https://deviceboard.pos.example", "https://deviceboard.pos.example")
    }

    fun getLoyaltyProgrammeApiUrl(): String {
        return getApiUrl("/loyaltyProgrammes/")
    }

    fun getApiUrl(relativeUrl: String): String {
        return getAddressByEnvironment("https://api.pos-test.example" + relativeUrl,
            "https://api.pos.example" + relativeUrl, "https://api.pos.example" + relativeUrl)
    }

    @Environment
    private fun urlToEnv(url: String): Int {
        return when {
            prodUrlRegex.matches(url) -> ENV_PROD
            testUrlRegex.matches(url) -> ENV_TEST
            else -> ENV_CUSTOM
        }
    }

    private fun getAddressByEnvironment(testEnvAddress: String, productionEnvAddress: String, otherEnvAddress: String): String {
        return when (environment) {
            ENV_PROD -> productionEnvAddress
            ENV_TEST -> testEnvAddress
            else -> otherEnvAddress
        }
    }

    // Tokens
    fun setUserTokens(accessToken: String?, tokenSecret: String?) {
        put(ACCESS_TOKEN, accessToken)
        put(TOKEN_SECRET, tokenSecret)
    }

    fun setDeviceTokens(consumerKey: String?, consumerSecret: String?) {
        put(CONSUMER_KEY, consumerKey)
        put(CONSUMER_SECRET, consumerSecret)
    }

    companion object {
        const val SP_NAME = "melbetix_connectionSettings"

        const val ENDPOINT_LOGIN = "endpoint"
        private const val ENDPOINT_ADMIN = "endpointAdmin"
        const val CONSUMER_KEY = "consumerKey"
        const val CONSUMER_SECRET = "consumerSecret"
        const val ACCESS_TOKEN = "accessToken"
        const val TOKEN_SECRET = "tokenSecret"
        const val ENVIRONMENT = "environment"

        const val ENV_PROD: Int = 0
        const val ENV_TEST: Int = 1
        const val ENV_CUSTOM: Int = 2

        private val prodUrlRegex = Regex("^http.+\\.pos\\.example$")
        private val testUrlRegex = Regex("^http.+\\.pos-test\\.example$")

        /**
         * IntDef lets lint restrict values annotated with Environment to the three ENV constants.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(ENV_PROD, ENV_TEST, ENV_CUSTOM)
        annotation class Environment
    }
}
