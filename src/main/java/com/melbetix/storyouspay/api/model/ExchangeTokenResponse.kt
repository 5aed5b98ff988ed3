/*
 * Carries a token reply whose snake_case JSON keys Gson maps onto camel-case fields; only the
 * salt-id token may be null.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ExchangeTokenResponse(
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_at")
    val expiresAt: Date,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("salt_id_access_token")
    val saltIdAccessToken: String?
)
