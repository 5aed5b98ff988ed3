/*
 * Request body for the token exchange. Gson writes the annotated snake_case keys and skips a null
 * deviceToken, since serializeNulls is not enabled.
 */
package com.melbetix.weblogin.data.api

import com.google.gson.annotations.SerializedName

data class TokenExchangeRequest(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("code_verifier")
    val codeVerifier: String,
    val code: String,
    @SerializedName("device_token")
    val deviceToken: String?
)
