/*
 * Token exchange reply that Gson parses. expiresAt uses the builder's date pattern, and the two
 * salt fields are nullable, so a reply without them still parses.
 */
package com.melbetix.weblogin.data.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TokenExchangeResponse(
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("expires_at")
    val expiresAt: Date,
    @SerializedName("salt_id_access_token")
    val saltIdAccessToken: String?,
    @SerializedName("salt_id_access_token_expires_at")
    val saltIdAccessTokenExpiresAt: Long?
)
