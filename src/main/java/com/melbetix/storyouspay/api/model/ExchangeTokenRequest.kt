/*
 * Refresh-token request whose fields Gson writes under the snake_case keys grant_type and
 * refresh_token.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

data class ExchangeTokenRequest(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
)
