package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.sharedPreferences.AuthSP
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC

/** Getter for access tokens
 * @param authStorage Storage of user authentication
 * @param connectionSettings Storage of the consumer key and secret
 */
open class DefaultAuthTokensProvider(
    private val connectionSettings: ConnectionSettingsSPC?,
    private val authStorage: AuthSP?,
) : AuthTokensProvider {

    private fun getConsumerKey(): String? {
        return connectionSettings?.get("consumerKey")
    }

    private fun getConsumerSecret(): String? {
        return connectionSettings?.get("consumerSecret")
    }

    override fun getPersonToken(): String? {
        return authStorage?.activeAuth?.accessToken
    }

    override fun getConfigToken(): String? {
        // Both parts are required, otherwise there is no token.
        return if (getConsumerKey() == null || getConsumerSecret() == null)
            null
        else
            "${getConsumerKey()}${getConsumerSecret()}"
    }

}
